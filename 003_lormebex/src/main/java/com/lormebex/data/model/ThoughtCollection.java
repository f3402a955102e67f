/*
 * Mirrors one THOUGHT_COLLECTION row with plain getters and setters; nothing is checked, hashed or
 * derived here.
 */
package com.lormebex.data.model;

/**
 * A collection ("thought safe") of a library; its password is kept as a hash.
 */
public class ThoughtCollection {

    /**
     * This stays 0 until set; the column is AUTO_INCREMENT, so the stored row gets its id from the
     * database.
     */
    private long collectionId;
    private String colName;
    private String colUsername;
    private String colPass;
    private String externalColId;
    /**
     * Both flags start false, which matches the column defaults.
     */
    private boolean inSync;
    private boolean locked;

    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long collectionId) { this.collectionId = collectionId; }
    public String getColName() { return colName; }
    public void setColName(String colName) { this.colName = colName; }
    public String getColUsername() { return colUsername; }
    public void setColUsername(String colUsername) { this.colUsername = colUsername; }
    public String getColPass() { return colPass; }
    public void setColPass(String colPass) { this.colPass = colPass; }
    public String getExternalColId() { return externalColId; }
    public void setExternalColId(String externalColId) { this.externalColId = externalColId; }
    public boolean isInSync() { return inSync; }
    public void setInSync(boolean inSync) { this.inSync = inSync; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
}
