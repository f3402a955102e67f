/*
 * Carries the id, date and sync flag of one THOUGHT_VERSION row without its thought values, for
 * listing versions. There are no setters, so the three values are fixed once constructed.
 */
package com.lormebex.data.model;

import java.sql.Timestamp;

/**
 * The entry of a version in a thought's version list.
 */
public class SimpleThoughtVersion {

    private int thoughtVersionId;
    private Timestamp versionDate;
    private boolean createdBySync;

    public SimpleThoughtVersion(int thoughtVersionId, Timestamp versionDate, boolean createdBySync) {
        this.thoughtVersionId = thoughtVersionId;
        this.versionDate = versionDate;
        this.createdBySync = createdBySync;
    }

    public int getThoughtVersionId() { return thoughtVersionId; }
    public Timestamp getVersionDate() { return versionDate; }
    public boolean isCreatedBySync() { return createdBySync; }
}
