package com.cyderix.license;

import java.util.Date;

/**
 * A licence key and what it grants. A key is only accepted once it is verified for this
 * machine's serial; this build holds no means to verify a key, so every key is refused and the
 * licensed features keep their "no licence" face.
 */
public class LicenseData {
	private String key;
	private Date expireyDate;

	public void setKey(String key) throws Exception {
		if (key == null || key.trim().isEmpty())
			throw new Exception("No license key");
		// Stored trimmed. A blank key is refused here, so validateFor never sees one.
		this.key = key.trim();
	}

	public String getKey() {
		return key;
	}

	public Date getExpireyDate() {
		return expireyDate;
	}

	/** Throws unless the key is verified for the serial: a key that cannot be verified is refused. */
	public void validateFor(String serial) throws Exception {
		// A key never set through setKey is refused before the serial is considered.
		if (key == null)
			throw new Exception("No license key");
		throw new Exception("License key cannot be verified for serial " + serial);
	}
}
