/*
 * Holds the task values of a thought: start and end timestamps, the last state change time,
 * integer state, category and priority codes, an estimation given as a type code plus a float
 * amount, and three long per-state totals. Every accessor is a plain get or set with no checks, so
 * code ranges and what the numbers measure are left to the callers.
 */
package com.lormebex.data.model.subthought;

import java.sql.Timestamp;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;

/**
 * A task: a thought with dates, state, category, priority and an estimation.
 */
public class ThoughtTask extends Thought {

    private Timestamp startDate;
    private Timestamp endDate;
    /**
     * ModelHelper.createThought sets this to the creation time; otherwise it stays null until set.
     */
    private Timestamp lastStateChange;
    private int taskState;
    private int taskCategory;
    private int taskPriority;
    /**
     * The type code says how estimationValue is to be read. The two are set separately and nothing
     * here ties them together, so a change to one may call for a change to the other.
     */
    private int estimationType;
    private float estimationValue;
    /**
     * Setting taskState does not change these totals, so callers must keep them and
     * lastStateChange in step. Unset they read 0.
     */
    private long durationInOpen;
    private long durationInProgress;
    private long durationInClosed;

    public ThoughtTask() {
        // Sets the task type code at construction, so ModelHelper.createThought needs no setType
        // call for tasks.
        setType(ThoughtType.TASK.getValue());
    }

    public Timestamp getStartDate() { return startDate; }
    public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
    public Timestamp getEndDate() { return endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
    public Timestamp getLastStateChange() { return lastStateChange; }
    public void setLastStateChange(Timestamp lastStateChange) { this.lastStateChange = lastStateChange; }
    public int getTaskState() { return taskState; }
    public void setTaskState(int taskState) { this.taskState = taskState; }
    public int getTaskCategory() { return taskCategory; }
    public void setTaskCategory(int taskCategory) { this.taskCategory = taskCategory; }
    public int getTaskPriority() { return taskPriority; }
    public void setTaskPriority(int taskPriority) { this.taskPriority = taskPriority; }
    public int getEstimationType() { return estimationType; }
    public void setEstimationType(int estimationType) { this.estimationType = estimationType; }
    public float getEstimationValue() { return estimationValue; }
    public void setEstimationValue(float estimationValue) { this.estimationValue = estimationValue; }
    public long getDurationInOpen() { return durationInOpen; }
    public void setDurationInOpen(long durationInOpen) { this.durationInOpen = durationInOpen; }
    public long getDurationInProgress() { return durationInProgress; }
    public void setDurationInProgress(long durationInProgress) { this.durationInProgress = durationInProgress; }
    public long getDurationInClosed() { return durationInClosed; }
    public void setDurationInClosed(long durationInClosed) { this.durationInClosed = durationInClosed; }
}
