package com.lormebex.preferences.pages;

import com.lormebex.data.model.sync.FtDevice;

/**
 * Device data for synchronization collection.
 *
 */
public class DeviceSyncData {
  /**
   * A new instance starts unselected and with no status text.
   */
  private boolean selected;
  private FtDevice device;
  /**
   * May be null until setStatusText is called.
   */
  private String statusText;
  /**
   * The name given in the edit dialog; null keeps the device's own name.
   */
  private String deviceName;

  /**
   * Constructor.
   *
   * @param newDevice device.
   */
  public DeviceSyncData(FtDevice newDevice) {
    this.device = newDevice;
    this.selected = false;
    this.statusText = null;
  }

  /**
   * Returns the status text.
   */
  public String getStatusText() {
    return statusText;
  }

  /**
   * Sets the status text.
   */
  public void setStatusText(String statusText) {
    this.statusText = statusText;
  }

  /**
   * Returns whether this is selected.
   *
   * @return boolean
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Sets wether this is selected.
   *
   * @param newSelected the boolean to set
   */
  public void setSelected(boolean newSelected) {
    this.selected = newSelected;
  }

  /**
   * @return Returns the device.
   */
  public FtDevice getDevice() {
    return device;
  }

  /**
   * @param device the device to set
   */
  public void setDevice(FtDevice device) {
    this.device = device;
  }

  /**
   * @return the name given in the edit dialog, or else the device's own name.
   */
  public String getName() {
    return deviceName != null ? deviceName : device.getDevName();
  }

  /**
   * Gives the device a new name here; the device object itself keeps its name.
   */
  public void setDeviceName(String name) {
    this.deviceName = name;
  }
}
