/*
 * Holds one THOUGHT_VERSION row: its id, the id of the thought it belongs to, when it was made and
 * whether sync made it, and the values that all thoughts share. DatabaseHelper.createVersion fills
 * it in, and uses a project, task or event subclass for the values only those thoughts have.
 */
package com.lormebex.data.model;

import java.sql.Timestamp;

/**
 * An earlier state of a thought, kept when the thought was saved with changes.
 */
public class ThoughtVersion {

    /**
     * This stays 0 until the stored row gets its AUTO_INCREMENT id; it is an int, like the
     * VERSION_ID column.
     */
    private int thoughtVersionId;
    /**
     * This primitive is set from the thought's id and refers to THOUGHT, so deleting the thought
     * deletes its versions.
     */
    private long masterThoughtId;
    private Timestamp versionDate;
    /**
     * This is false by default, and createVersion does not set it.
     */
    private boolean createdBySync;
    private String title;
    private String content;
    private String rawContent;
    private int type;
    /** Black (0, 0, 0), the default, is no marker: the navigator shows it on its plain background. */
    private int markerRedColor;
    private int markerGreenColor;
    private int markerBlueColor;

    public int getThoughtVersionId() { return thoughtVersionId; }
    public void setThoughtVersionId(int thoughtVersionId) { this.thoughtVersionId = thoughtVersionId; }
    public long getMasterThoughtId() { return masterThoughtId; }
    public void setMasterThoughtId(long masterThoughtId) { this.masterThoughtId = masterThoughtId; }
    public Timestamp getVersionDate() { return versionDate; }
    public void setVersionDate(Timestamp versionDate) { this.versionDate = versionDate; }
    public boolean isCreatedBySync() { return createdBySync; }
    public void setCreatedBySync(boolean createdBySync) { this.createdBySync = createdBySync; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRawContent() { return rawContent; }
    public void setRawContent(String rawContent) { this.rawContent = rawContent; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getMarkerRedColor() { return markerRedColor; }
    public void setMarkerRedColor(int markerRedColor) { this.markerRedColor = markerRedColor; }
    public int getMarkerGreenColor() { return markerGreenColor; }
    public void setMarkerGreenColor(int markerGreenColor) { this.markerGreenColor = markerGreenColor; }
    public int getMarkerBlueColor() { return markerBlueColor; }
    public void setMarkerBlueColor(int markerBlueColor) { this.markerBlueColor = markerBlueColor; }
}
