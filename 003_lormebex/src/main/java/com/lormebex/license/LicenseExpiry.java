/*
 * Holds an optional expiry date and an enabled flag; isExpired compares the date with the current
 * clock and treats a null date as never expiring.
 */
package com.lormebex.license;

import java.util.Date;

public class LicenseExpiry {
	private Date expiry;
	private boolean enabled;

	public LicenseExpiry(Date expiry, boolean enabled) {
		this.expiry = expiry;
		this.enabled = enabled;
	}

	/**
	 * @return the expiry
	 */
	public Date getExpiry() {
		return expiry;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public boolean isExpired() {
		if (expiry != null) {
			// The boundary counts as expired: a date equal to the current millisecond returns
			// true.
			if (expiry.getTime() <= System.currentTimeMillis()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
