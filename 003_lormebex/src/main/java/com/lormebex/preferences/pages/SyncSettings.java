/*
 * Holds one sync account's settings as a plain mutable bean with paired getters and setters and no
 * validation or logic, so callers must keep any rules between fields themselves.
 */
package com.lormebex.preferences.pages;

public class SyncSettings {

	/**
	 * Unlike the other text fields, userName starts as null rather than an empty string, so
	 * readers must handle null until a value is set.
	 */
	private String userName;
	private String serverUrl = "";
	private String password = "";
	private boolean active = false;
	private boolean confirmed = false;
	/**
	 * Starts at -1 until setLastSyncTime is called.
	 */
	private long lastSyncTime = -1;
	private String deviceName = "";
	private boolean locked = false;
	/**
	 * Also starts as null, while locked starts false.
	 */
	private String pin = null;
	
	public SyncSettings() { }

	public String getUserName() {

		return userName;
	}

	public void setUserName(String userName) {

		this.userName = userName;
	}

	public String getServerUrl() {

		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {

		this.serverUrl = serverUrl;
	}

	public String getPassword() {

		return password;
	}

	public void setPassword(String password) {

		this.password = password;
	}
	
	public boolean isConfirmed() {

		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {

		this.confirmed = confirmed;
	}

	public long getLastSyncTime() {

		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {

		this.lastSyncTime = lastSyncTime;
	}

	public boolean isActive() {

		return active;
	}

	public void setActive(boolean active) {

		this.active = active;
	}

	public boolean isLocked() {
	
		return locked;
	}

	public void setLocked(boolean locked) {
	
		this.locked = locked;
	}

	public String getPin() {
	
		return pin;
	}

	public void setPin(String pin) {
	
		this.pin = pin;
	}

	public String getDeviceName() {

		return deviceName;
	}

	public void setDeviceName(String deviceName) {

		this.deviceName = deviceName;
	}
}
