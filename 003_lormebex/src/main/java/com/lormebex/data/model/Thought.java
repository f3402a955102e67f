/*
 * A mutable bean for the shared columns of a THOUGHT row; project, task and event values live in
 * the subclasses that createVersion reads. clone(String) is the only method that does more than
 * get or set, and it gives an unsaved copy under a new title.
 */
package com.lormebex.data.model;

import java.sql.Timestamp;

/**
 * A thought of a collection: a note, or the common part of a project, task or event.
 */
public class Thought implements Cloneable {

    /** The parent id of a thought at the top level. */
    public static final long NO_PARENT_ID = 0L;

    /**
     * This field is boxed and stays null until the thought is stored; clone resets it to null so
     * the copy is inserted as a new row.
     */
    private Long id;
    private long collectionId;
    private String title;
    private String content;
    private String rawContent;
    /**
     * The defaults are ThoughtType.THOUGHT and ThoughtState.VISIBLE, each with value 0, which is
     * also the STATE column default.
     */
    private int type = ThoughtType.THOUGHT.getValue();
    private int state = ThoughtState.VISIBLE.getValue();
    private Timestamp createdDate;
    private Timestamp modifiedDate;
    private Timestamp viewDate;
    /**
     * Both counts are 0 for a new thought, and nothing in this class increments them.
     */
    private long modifyCounter;
    private long viewCounter;
    /**
     * This field is boxed so it can be null, since the SORT_INDEX column has no default.
     */
    private Long sortIndex;
    /** Black (0, 0, 0), the default, is no marker: the navigator shows it on its plain background. */
    private int markerRedColor;
    private int markerGreenColor;
    private int markerBlueColor;
    /**
     * clone clears this field, so a copy is not tied to the original's mobile id.
     */
    private String mobileThoughtId;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long collectionId) { this.collectionId = collectionId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRawContent() { return rawContent; }
    public void setRawContent(String rawContent) { this.rawContent = rawContent; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Timestamp getCreatedDate() { return createdDate; }
    public void setCreatedDate(Timestamp createdDate) { this.createdDate = createdDate; }
    public Timestamp getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(Timestamp modifiedDate) { this.modifiedDate = modifiedDate; }
    public Timestamp getViewDate() { return viewDate; }
    public void setViewDate(Timestamp viewDate) { this.viewDate = viewDate; }
    public long getModifyCounter() { return modifyCounter; }
    public void setModifyCounter(long modifyCounter) { this.modifyCounter = modifyCounter; }
    public long getViewCounter() { return viewCounter; }
    public void setViewCounter(long viewCounter) { this.viewCounter = viewCounter; }
    public Long getSortIndex() { return sortIndex; }
    public void setSortIndex(Long sortIndex) { this.sortIndex = sortIndex; }
    /**
     * This overload takes a primitive; a Long argument, null included, picks the method above.
     */
    public void setSortIndex(long sortIndex) { this.sortIndex = Long.valueOf(sortIndex); }
    public int getMarkerRedColor() { return markerRedColor; }
    public void setMarkerRedColor(int markerRedColor) { this.markerRedColor = markerRedColor; }
    public int getMarkerGreenColor() { return markerGreenColor; }
    public void setMarkerGreenColor(int markerGreenColor) { this.markerGreenColor = markerGreenColor; }
    public int getMarkerBlueColor() { return markerBlueColor; }
    public void setMarkerBlueColor(int markerBlueColor) { this.markerBlueColor = markerBlueColor; }
    public String getMobileThoughtId() { return mobileThoughtId; }
    public void setMobileThoughtId(String mobileThoughtId) { this.mobileThoughtId = mobileThoughtId; }

    /** Returns a copy of the thought under the new title, not yet stored. */
    public Thought clone(String newTitle) {
        // Object.clone copies fields shallowly, so the copy shares the Timestamp objects and keeps
        // the original's collection, dates, counters, state, sort index and markers. Only the id,
        // mobile id and title change; for example, cloning id 7 titled "Plan" with the new title
        // "Plan 2" gives id null and title "Plan 2".
        try {
            Thought copy = (Thought) super.clone();
            copy.setId(null);
            copy.setMobileThoughtId(null);
            copy.setTitle(newTitle);
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen while Thought implements Cloneable; the exception is wrapped as
            // unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Content, raw content and marker colours are left out, and the text ends in a newline.
        return "Thought [id=" + id + ", collectionId=" + collectionId + ", title=" + title + ", type=" + type
                + ", state=" + state + ", created=" + createdDate + ", modified=" + modifiedDate + ", viewed="
                + viewDate + ", modifyCounter=" + modifyCounter + ", viewCounter=" + viewCounter + ", sortIndex="
                + sortIndex + ", mobileId=" + mobileThoughtId + "]\n";
    }
}
