/*
 * Holds one change entry for one device: the thought and collection it concerns, the receiving
 * device id, a type word, and a byte value with its time. ChangeBuilder fills one entry per device
 * from a type such as CONTENT and the UTF-8 bytes of the value.
 */
package com.lormebex.data.model.sync;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;

/**
 * A change of a thought waiting to be sent to one device.
 */
public class Change {

    private long changeId;
    /**
     * Boxed so it can stay null. ChangeBuilder sets it only for changes of a thought; for
     * account-wide changes such as a removed collection it leaves this null and collectionId at 0.
     */
    private Long thoughtId;
    private long collectionId;
    private String devId;
    private String changeType;
    private byte[] changeValue;
    private Timestamp changeDate;

    public long getChangeId() { return changeId; }
    public void setChangeId(long changeId) { this.changeId = changeId; }
    public Long getThoughtId() { return thoughtId; }
    public void setThoughtId(Long thoughtId) { this.thoughtId = thoughtId; }
    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long collectionId) { this.collectionId = collectionId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getChangeType() { return changeType; }
    public void setChangeType(String changeType) { this.changeType = changeType; }
    public byte[] getChangeValue() { return changeValue; }
    public void setChangeValue(byte[] changeValue) { this.changeValue = changeValue; }
    public Timestamp getChangeDate() { return changeDate; }
    public void setChangeDate(Timestamp changeDate) { this.changeDate = changeDate; }

    @Override
    public String toString() {
        // Decodes the value as UTF-8, matching how ChangeBuilder encodes it, and prints a null
        // value as nothing. For example, a CONTENT change for device d1 prints as the date, then
        // "CONTENT -> d1: text", then a line break.
        return changeDate + " " + changeType + " -> " + devId + ": "
                + (changeValue == null ? "" : new String(changeValue, StandardCharsets.UTF_8)) + "\n";
    }
}
