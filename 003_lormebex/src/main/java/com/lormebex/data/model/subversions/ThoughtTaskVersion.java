/*
 * Holds the task values kept for an earlier state of a task thought: start, end, the state,
 * category and priority codes, and the estimation type code and float amount. Unlike ThoughtTask
 * it has no last state change time and no per-state totals, so those are not carried in these
 * values. Every accessor is a plain, unchecked get or set.
 */
package com.lormebex.data.model.subversions;

import java.sql.Timestamp;

import com.lormebex.data.model.ThoughtVersion;

/**
 * An earlier state of a task.
 */
public class ThoughtTaskVersion extends ThoughtVersion {

    private Timestamp startDate;
    private Timestamp endDate;
    private int taskState;
    private int taskCategory;
    private int taskPriority;
    private int estimationType;
    /**
     * Read together with estimationType, as in ThoughtTask; the two are set separately.
     */
    private float estimationValue;

    public Timestamp getStartDate() { return startDate; }
    public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
    public Timestamp getEndDate() { return endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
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
}
