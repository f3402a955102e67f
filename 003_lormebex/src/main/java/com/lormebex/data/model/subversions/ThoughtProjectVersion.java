/*
 * Holds the project values of an earlier state of a project thought: start, end, and the integer
 * state, category and priority codes. Unlike ThoughtProject it keeps no last state change time and
 * no per-state totals, so those are not carried in these values. Every accessor is a plain,
 * unchecked get or set.
 */
package com.lormebex.data.model.subversions;

import java.sql.Timestamp;

import com.lormebex.data.model.ThoughtVersion;

/**
 * An earlier state of a project.
 */
public class ThoughtProjectVersion extends ThoughtVersion {

    private Timestamp startDate;
    private Timestamp endDate;
    private int projectState;
    private int projectCategory;
    private int projectPriority;

    public Timestamp getStartDate() { return startDate; }
    public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
    public Timestamp getEndDate() { return endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
    public int getProjectState() { return projectState; }
    public void setProjectState(int projectState) { this.projectState = projectState; }
    public int getProjectCategory() { return projectCategory; }
    public void setProjectCategory(int projectCategory) { this.projectCategory = projectCategory; }
    public int getProjectPriority() { return projectPriority; }
    public void setProjectPriority(int projectPriority) { this.projectPriority = projectPriority; }
}
