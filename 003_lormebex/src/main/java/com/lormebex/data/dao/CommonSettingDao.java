/*
 * Keeps key-value settings in COMMON_SETTING, one row per key, with no user column.
 */
package com.lormebex.data.dao;

import com.lormebex.data.ThoughtDataException;

/**
 * Reads and writes the settings of the library as a whole.
 */
public class CommonSettingDao extends Dao {

    /** Returns the value of the key, or null. */
    public String getValue(String key) throws ThoughtDataException {
        return queryOne("SELECT SETTING_VALUE FROM COMMON_SETTING WHERE SETTING_KEY = ?", rs -> rs.getString(1), key);
    }

    public String getSetting(String key) throws ThoughtDataException {
        return getValue(key);
    }

    public void setValue(String key, String value) throws ThoughtDataException {
        // H2's MERGE with KEY(SETTING_KEY) updates the row of an existing key and inserts one
        // otherwise, so saving a key twice leaves one row holding the second value.
        update("MERGE INTO COMMON_SETTING(SETTING_KEY, SETTING_VALUE) KEY(SETTING_KEY) VALUES(?, ?)", key, value);
    }

    public void saveSetting(String key, String value) throws ThoughtDataException {
        setValue(key, value);
    }

    public void removeValue(String key) throws ThoughtDataException {
        // Deleting a key that is not stored changes nothing and raises no error; getValue then
        // returns null.
        update("DELETE FROM COMMON_SETTING WHERE SETTING_KEY = ?", key);
    }

    public void removeSetting(String key) throws ThoughtDataException {
        removeValue(key);
    }
}
