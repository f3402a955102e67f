package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.sync.Change;

/**
 * Reads and writes the changes waiting to be sent to the devices.
 */
public class ChangeDao extends Dao {

    /**
     * THOUGHT_ID goes through getLong so a NULL stays null; COLLECTION_ID becomes 0 when NULL.
     */
    private static final Dao.RowMapper<Change> CHANGE = rs -> {
        Change change = new Change();
        change.setChangeId(rs.getLong("CHANGE_ID"));
        change.setThoughtId(getLong(rs, "THOUGHT_ID"));
        change.setCollectionId(rs.getLong("COLLECTION_ID"));
        change.setDevId(rs.getString("DEV_ID"));
        change.setChangeType(rs.getString("CHANGE_TYPE"));
        change.setChangeValue(rs.getBytes("CHANGE_VALUE"));
        change.setChangeDate(rs.getTimestamp("CHANGE_DATE"));
        return change;
    };

    public void insert(Change change) throws ThoughtDataException {
        // The generated CHANGE_ID goes into the change; the queries below sort by it.
        change.setChangeId(insert("INSERT INTO SYNC_CHANGE(THOUGHT_ID, COLLECTION_ID, DEV_ID, CHANGE_TYPE, CHANGE_VALUE, "
                + "CHANGE_DATE) VALUES(?, ?, ?, ?, ?, ?)", change.getThoughtId(), change.getCollectionId(),
                change.getDevId(), change.getChangeType(), change.getChangeValue(), change.getChangeDate()));
    }

    /** Returns the changes of the thought, the oldest first. */
    public List<Change> findByThoughtId(long thoughtId) throws ThoughtDataException {
        return query("SELECT * FROM SYNC_CHANGE WHERE THOUGHT_ID = ? ORDER BY CHANGE_ID", CHANGE, thoughtId);
    }

    /** Returns the changes of the collection waiting for the device, the oldest first. */
    public List<Change> getChanges(long collectionId, String devId) throws ThoughtDataException {
        return query("SELECT * FROM SYNC_CHANGE WHERE COLLECTION_ID = ? AND DEV_ID = ? ORDER BY CHANGE_ID", CHANGE,
                collectionId, devId);
    }

    /** Returns the changes of the collection for all devices, the oldest first. */
    public List<Change> getChanges(long collectionId) throws ThoughtDataException {
        return query("SELECT * FROM SYNC_CHANGE WHERE COLLECTION_ID = ? ORDER BY CHANGE_ID", CHANGE, collectionId);
    }

    public void removeChanges(long collectionId) throws ThoughtDataException {
        // Drops the changes of every device for the collection.
        update("DELETE FROM SYNC_CHANGE WHERE COLLECTION_ID = ?", collectionId);
    }

    public void removeChanges(long collectionId, String devId) throws ThoughtDataException {
        // Drops only what waits for this device in this collection; other devices keep theirs.
        update("DELETE FROM SYNC_CHANGE WHERE COLLECTION_ID = ? AND DEV_ID = ?", collectionId, devId);
    }

    /** Deletes the changes waiting for the device, of every collection. */
    public void removeDeviceChanges(String devId) throws ThoughtDataException {
        update("DELETE FROM SYNC_CHANGE WHERE DEV_ID = ?", devId);
    }
}
