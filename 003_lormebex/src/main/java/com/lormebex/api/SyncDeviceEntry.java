/*
 * Pairs a byte payload with an FtDevice and a mutable selection flag that starts false; the
 * payload array is stored and returned as given, not copied.
 */
package com.lormebex.api;

import com.lormebex.data.model.sync.FtDevice;

public class SyncDeviceEntry {

	private final byte[] payload;
	private final FtDevice device;
	private boolean selected;

	public SyncDeviceEntry(final byte[] payload, final FtDevice device) {
		this.payload = payload;
		this.device = device;
		selected = false;
	}

	public byte[] getPayload() {
		return payload;
	}

	public FtDevice getDevice() {
		return device;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}


}
