package com.lormebex.license;

/**
 * The defaults stand for an unchecked key: INVALID, not valid, trial true. getLicenseStatus sets
 * trial to whether the trial has expired.
 */
public class LicenseStatus {
	private LicenseType type = LicenseType.INVALID;
	private boolean trial = true;
	private boolean valid = false;

	/**
	 * @return the type
	 */
	public LicenseType getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(LicenseType type) {
		this.type = type;
	}

	/**
	 * @return the trial
	 */
	public boolean isTrial() {
		return trial;
	}

	/**
	 * @param trial
	 *            the trial to set
	 */
	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
