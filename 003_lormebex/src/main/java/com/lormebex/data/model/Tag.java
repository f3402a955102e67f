/*
 * Mirrors one TAG row, with its id, name and owning collection, through plain getters and setters.
 */
package com.lormebex.data.model;

/**
 * A tag of a collection.
 */
public class Tag {

    private long tagId;
    private String tagName;
    private long collectionId;

    public long getTagId() { return tagId; }
    public void setTagId(long tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long collectionId) { this.collectionId = collectionId; }

    /**
     * Returns only the name, so a list or text view shows the tag by name; an unset name gives
     * null.
     */
    @Override
    public String toString() {
        return tagName;
    }
}
