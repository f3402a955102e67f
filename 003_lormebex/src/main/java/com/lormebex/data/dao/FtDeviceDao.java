package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.sync.FtDevice;

/**
 * Reads the devices of the sync account and which collections each of them gets.
 */
public class FtDeviceDao extends Dao {

    /**
     * Maps all columns of FT_DEVICE; getDevicesByCollection selects D.* so the same mapper fits.
     */
    private static final Dao.RowMapper<FtDevice> DEVICE = rs -> {
        FtDevice device = new FtDevice();
        device.setInternalId(rs.getLong("INTERNAL_ID"));
        device.setDevId(rs.getString("DEV_ID"));
        device.setDevName(rs.getString("DEV_NAME"));
        device.setTargetDevice(rs.getBoolean("TARGET_DEVICE"));
        return device;
    };

    public List<FtDevice> getAll() throws ThoughtDataException {
        // Ordered by INTERNAL_ID so the list comes back in the same order each time.
        return query("SELECT * FROM FT_DEVICE ORDER BY INTERNAL_ID", DEVICE);
    }

    public List<FtDevice> getDevicesByCollection(long collectionId) throws ThoughtDataException {
        return query("SELECT D.* FROM FT_DEVICE D JOIN FT_DEVICE_COLLECTION C ON C.INTERNAL_ID = D.INTERNAL_ID "
                + "WHERE C.COLLECTION_ID = ? ORDER BY D.INTERNAL_ID", DEVICE, collectionId);
    }

    /** Returns the devices the sync dialog offers for each collection: all of them, linked to one or not. */
    public List<FtDevice> getDisconnectedDevices() throws ThoughtDataException {
        return getAll();
    }

    public void linkCollection(long internalId, long collectionId) throws ThoughtDataException {
        // MERGE on both columns makes linking idempotent: linking the same pair twice leaves one
        // row.
        update("MERGE INTO FT_DEVICE_COLLECTION(INTERNAL_ID, COLLECTION_ID) KEY(INTERNAL_ID, COLLECTION_ID) VALUES(?, ?)",
                internalId, collectionId);
    }

    public void unlinkCollection(long internalId, long collectionId) throws ThoughtDataException {
        // Only this pair goes; the device keeps its other collections.
        update("DELETE FROM FT_DEVICE_COLLECTION WHERE INTERNAL_ID = ? AND COLLECTION_ID = ?", internalId, collectionId);
    }

    /** Returns the device with the given id of the sync service, or null. */
    public FtDevice getByDevId(String devId) throws ThoughtDataException {
        return queryOne("SELECT * FROM FT_DEVICE WHERE DEV_ID = ?", DEVICE, devId);
    }

    public void insert(FtDevice device) throws ThoughtDataException {
        // The generated INTERNAL_ID goes into the device; DEV_ID is stored as given.
        device.setInternalId(insert("INSERT INTO FT_DEVICE(DEV_ID, DEV_NAME, TARGET_DEVICE) VALUES(?, ?, ?)",
                device.getDevId(), device.getDevName(), device.isTargetDevice()));
    }

    public void update(FtDevice device) throws ThoughtDataException {
        // DEV_ID is not written, so a device keeps the id it was inserted with.
        update("UPDATE FT_DEVICE SET DEV_NAME = ?, TARGET_DEVICE = ? WHERE INTERNAL_ID = ?", device.getDevName(),
                device.isTargetDevice(), device.getInternalId());
    }

    /** Deletes the device with its collection links. */
    public void delete(long internalId) throws ThoughtDataException {
        update("DELETE FROM FT_DEVICE WHERE INTERNAL_ID = ?", internalId);
    }
}
