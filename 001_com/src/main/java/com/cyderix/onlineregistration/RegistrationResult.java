/*
 * Holds one answer of the registration service. Only success and error can be set from code; the
 * other fields have getters alone, so their values come from whatever fills the fields directly,
 * as Gson does.
 */
package com.cyderix.onlineregistration;

/** The registration service's answer, read with Gson from the script result. */
public class RegistrationResult {
	/**
	 * Stays false when the answer lacks this key, because nothing but the field default sets it.
	 */
	private boolean success;
	private String license;
	private String error;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * Gson matches keys to field names, so the answer must carry this flag under the key isNew.
	 */
	private boolean isNew;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getLicense() {
		return license;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public boolean isNew() {
		return isNew;
	}
}
