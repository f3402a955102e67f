package com.cyderix.license;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;

import com.cyderix.Activator;

import cyderix.preferences.PreferenceConstants;

/**
 * The installed licence: its key is kept in the P_LICENSE_DATA preference and checked against this
 * machine's serial number each time a licensed feature starts.
 */
public class License {
	private static License license;
	private String serialNumber;
	private LicenseData data;

	/**
	 * One shared instance, created on first use under the class lock.
	 */
	public static synchronized License get() {
		if (license == null)
			license = new License();
		return license;
	}

	/** The serial of this machine and user, which a licence key is issued for. */
	public String getSerialNumber() {
		// Computed once per instance and cached.
		if (serialNumber == null) {
			String host;
			try {
				host = InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
				// Without a resolvable host name the serial is derived from "localhost". The same
				// user gets a different serial once the name resolves.
				host = "localhost";
			}
			try {
				byte[] d = MessageDigest.getInstance("SHA-256")
						.digest((host + "/" + System.getProperty("user.name")).getBytes("UTF-8"));
				// Keeps the first 20 of the digest's 64 hex digits, in upper case.
				serialNumber = Hex.encodeHexString(d).substring(0, 20).toUpperCase();
			} catch (Exception e) {
				// Java always provides SHA-256 and UTF-8, so this is not expected.
				throw new IllegalStateException(e);
			}
		}
		return serialNumber;
	}

	/** Throws, with the reason as message, unless a verified licence is installed. */
	public void validate() throws Exception {
		String key = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.P_LICENSE_DATA);
		// getString gives "" for an unset preference, which means no key is installed.
		if (key == null || key.isEmpty())
			throw new Exception("No license installed");
		LicenseData ld = new LicenseData();
		ld.setKey(key);
		// validateFor throws on failure, so data is replaced only by a key that is verified and
		// not expired.
		ld.validateFor(getSerialNumber());
		// A key without an expiry date counts as expired.
		if (ld.getExpireyDate() == null || ld.getExpireyDate().before(new Date()))
			throw new Exception("License expired");
		data = ld;
	}

	public Date getExpireyDate() {
		return data == null ? null : data.getExpireyDate();
	}

	public String getKey() {
		return data == null ? null : data.getKey();
	}

	/** Installs a key; callers verify it with LicenseData.validateFor first. */
	public void setLicense(String key) {
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_LICENSE_DATA, key);
		// Cleared, so getKey and getExpireyDate give null until validate accepts the new key.
		data = null;
	}
}
