package com.lormebex.data.dao;

import com.lormebex.data.ThoughtDataException;

/**
 * Reads and writes the settings of one user or device.
 */
public class SettingDao extends Dao {

    /** Returns the value of the key for the user, or null. */
    public String findSetting(String key, long userId) throws ThoughtDataException {
        return queryOne("SELECT SETTING_VALUE FROM SETTING WHERE SETTING_KEY = ? AND USER_ID = ?", rs -> rs.getString(1),
                key, userId);
    }

    public String getValue(String key, long userId) throws ThoughtDataException {
        return findSetting(key, userId);
    }

    /** Returns the value of the key for the user, or the default when none is stored. */
    public String getSetting(String key, String defaultValue, long userId) throws ThoughtDataException {
        String value = findSetting(key, userId);
        // Only a missing row gives the default; any stored value is returned as it is.
        return value == null ? defaultValue : value;
    }

    public void saveSetting(String key, String value, long userId) throws ThoughtDataException {
        // Bound as key, user, value to match the column list, not the argument order. Each user
        // keeps its own value for a key.
        update("MERGE INTO SETTING(SETTING_KEY, USER_ID, SETTING_VALUE) KEY(SETTING_KEY, USER_ID) VALUES(?, ?, ?)", key,
                userId, value);
    }
}
