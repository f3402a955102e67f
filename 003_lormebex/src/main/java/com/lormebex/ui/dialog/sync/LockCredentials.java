package com.lormebex.ui.dialog.sync;

/**
 * The salt and the salted hash of an app lock password, against which the lock dialog checks what
 * the user types.
 */
public class LockCredentials {

	private final String salt;
	private final String passwordHash;

	/**
	 * Both fields are final and the class has no setters, so its values never change.
	 */
	public LockCredentials(String salt, String passwordHash) {
		this.salt = salt;
		this.passwordHash = passwordHash;
	}

	public String getSalt() {
		return salt;
	}

	public String getPasswordHash() {
		return passwordHash;
	}
}
