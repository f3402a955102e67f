/*
 * Holds the string keys by which named values are stored and looked up, one constant per key. As
 * interface fields they are implicitly public, static and final, and their values are copied into
 * each class that uses them at compile time.
 */
package com.lormebex.api;

public interface ApiKeys {

	String REST_RESULT_KEY = "RestResult";

	/**
	 * The values do not follow the constant names mechanically. Most are camelCase, USER_TOKEN_KEY
	 * is all lowercase, and the COL_ and SOURCE_ keys are snake_case, so each key must be used
	 * exactly as written.
	 */
	String ACCOUNT_ID_KEY = "accountId";
	String USER_TOKEN_KEY = "usertoken";
	String NEW_DEVICE_ID_KEY = "newDeviceId";
	String NEW_DEVICE_NAME_KEY = "newDeviceName";
	String USERNAME_KEY = "username";
	String PASSWORD_KEY = "password";
	String TOKEN_KEY = "token";
	String EXPIRE_DATE_KEY = "expireDate";
	String DEVICE_ID_KEY = "deviceId";
	String PUBLIC_KEY_KEY = "publicKey";
	String DEVICES_KEY = "devices";
	String DEVICE_NAME_KEY = "deviceName";
	String THOUGHTS_KEY = "thoughts";
	String THOUGHT_ID_KEY = "thoughtId";
	String THOUGHT_KEY_KEY = "thoughtKey";
	String THOUGHT_PAYLOAD_KEY = "thoughtPayload";
	String CHANGES_KEY = "changes";
	String CHANGE_TYPE_KEY = "changeType";
	String CHANGE_VALUE_KEY = "changeValue";
	String CHANGE_DATE_KEY = "changeDate";
	/** The id the sync service gives a delivery of changes, by which the device confirms it. */
	String DELIVERY_ID_KEY = "deliveryId";
	String COL_NAME_KEY = "col_name";
	String COL_USERNAME_KEY = "col_username";
	String COL_PASS_KEY = "col_pass";
	String SOURCE_DEVICE_ID_KEY = "source_device_id";
	String COL_ID_KEY = "col_id";
	String SN_CODE_KEY = "snCode";
	String SN_TYPE_KEY = "snType";
	String SN_VALID_KEY = "snValid";
	String SN_EXPIRE_DATE_KEY = "snExpireDate";
}
