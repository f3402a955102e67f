/*
 * Holds one device of the sync account: its internal row id, device id, name, and a flag marking
 * this computer. ChangeBuilder skips the flagged device, and SyncHelper needs one such device to
 * report that sync is available.
 */
package com.lormebex.data.model.sync;

/**
 * A device of the sync account; the target device is this computer.
 */
public class FtDevice {

    private long internalId;
    private String devId;
    private String devName;
    private boolean targetDevice;

    public long getInternalId() { return internalId; }
    public void setInternalId(long internalId) { this.internalId = internalId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public boolean isTargetDevice() { return targetDevice; }
    public void setTargetDevice(boolean targetDevice) { this.targetDevice = targetDevice; }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on internalId, so two instances with different names but the same
        // internalId are equal. hashCode uses the same field so the two stay consistent.
        return obj instanceof FtDevice && ((FtDevice) obj).internalId == internalId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(internalId);
    }
}
