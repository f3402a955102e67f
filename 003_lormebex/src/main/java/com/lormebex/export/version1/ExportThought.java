/*
 * Mutable data holder for one exported thought: id, title, content and raw content, a marker
 * colour kept as separate red, green and blue ints, and a numeric type. It also holds optional
 * project, task and event data, a sort index, two dates and two counters. Every field has a plain
 * getter and setter with no checks, so any field never set keeps its Java default of 0 or null.
 */
package com.lormebex.export.version1;

import java.util.Date;

public class ExportThought {

    private long id;

    private String title;

    private String content;

    private String rawContent;

    /**
     * The colour channels are stored as three independent ints, and nothing here limits them to a
     * range such as 0 to 255.
     */
    private int markerRedColor;

    private int markerGreenColor;

    private int markerBlueColor;

    /**
     * The class gives the type number no meaning and does not link it to which of the three data
     * objects below is filled.
     */
    private int type;

    /**
     * Each of these three may stay null, and its getter returns whatever was last set, including
     * null.
     */
    private ExportProjectData projectData;

    private ExportTaskData taskData;

    private ExportEventData eventData;

    private long sortIndex;

    private Date createdDate;

    private Date modifiedDate;

    private long viewCounter;

    private long modifyCounter;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    public int getMarkerRedColor() {
        return markerRedColor;
    }

    public void setMarkerRedColor(int markerRedColor) {
        this.markerRedColor = markerRedColor;
    }

    public int getMarkerGreenColor() {
        return markerGreenColor;
    }

    public void setMarkerGreenColor(int markerGreenColor) {
        this.markerGreenColor = markerGreenColor;
    }

    public int getMarkerBlueColor() {
        return markerBlueColor;
    }

    public void setMarkerBlueColor(int markerBlueColor) {
        this.markerBlueColor = markerBlueColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ExportProjectData getProjectData() {
        return projectData;
    }

    public void setProjectData(ExportProjectData projectData) {
        this.projectData = projectData;
    }

    public ExportTaskData getTaskData() {
        return taskData;
    }

    public void setTaskData(ExportTaskData taskData) {
        this.taskData = taskData;
    }

    public ExportEventData getEventData() {
        return eventData;
    }

    public void setEventData(ExportEventData eventData) {
        this.eventData = eventData;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreateDate(final Date createdDate) {
        // Under JavaBeans naming this setter forms a property named createDate, separate from
        // createdDate, which getCreatedDate reads.
        this.createdDate = createdDate;
    }

    /**
     * @param modifiedDate the modifiedDate to set
     */
    public void setModifiedDate(final Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * @param viewCounter the viewCounter to set
     */
    public void setViewCount(final long viewCounter) {
        // Likewise, this setter forms a property named viewCount, while the getter below reads
        // viewCounter.
        this.viewCounter = viewCounter;
    }

    /**
     * @param modifyCounter the modifyCounter to set
     */
    public void setModifyCounter(long modifyCounter) {
        this.modifyCounter = modifyCounter;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public long getViewCounter() {
        return viewCounter;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public long getModifyCounter() {
        return modifyCounter;
    }

}
