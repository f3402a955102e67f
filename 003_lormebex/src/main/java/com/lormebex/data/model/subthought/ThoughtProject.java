/*
 * Holds the project values of a thought: start and end timestamps, the time of the last state
 * change, integer state, category and priority codes, and three long totals kept per state. Every
 * accessor is a plain get or set with no checks or conversion, so the ranges of the codes and the
 * meaning of the duration numbers are left to the callers.
 */
package com.lormebex.data.model.subthought;

import java.sql.Timestamp;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;

/**
 * A project: a thought with dates, state, category and priority.
 */
public class ThoughtProject extends Thought {

    private Timestamp startDate;
    private Timestamp endDate;
    /**
     * ModelHelper.createThought sets this to the creation time, because a new project enters its
     * first state when it is made; otherwise it stays null until set.
     */
    private Timestamp lastStateChange;
    private int projectState;
    private int projectCategory;
    private int projectPriority;
    /**
     * Setting projectState does not change these totals, so callers must keep them and
     * lastStateChange in step. Unset they read 0.
     */
    private long durationInOpen;
    private long durationInProgress;
    private long durationInClosed;

    public ThoughtProject() {
        // Sets the project type code at construction, which ModelHelper.createThought relies on
        // for projects.
        setType(ThoughtType.PROJECT.getValue());
    }

    public Timestamp getStartDate() { return startDate; }
    public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
    public Timestamp getEndDate() { return endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
    public Timestamp getLastStateChange() { return lastStateChange; }
    public void setLastStateChange(Timestamp lastStateChange) { this.lastStateChange = lastStateChange; }
    public int getProjectState() { return projectState; }
    public void setProjectState(int projectState) { this.projectState = projectState; }
    public int getProjectCategory() { return projectCategory; }
    public void setProjectCategory(int projectCategory) { this.projectCategory = projectCategory; }
    public int getProjectPriority() { return projectPriority; }
    public void setProjectPriority(int projectPriority) { this.projectPriority = projectPriority; }
    public long getDurationInOpen() { return durationInOpen; }
    public void setDurationInOpen(long durationInOpen) { this.durationInOpen = durationInOpen; }
    public long getDurationInProgress() { return durationInProgress; }
    public void setDurationInProgress(long durationInProgress) { this.durationInProgress = durationInProgress; }
    public long getDurationInClosed() { return durationInClosed; }
    public void setDurationInClosed(long durationInClosed) { this.durationInClosed = durationInClosed; }
}
