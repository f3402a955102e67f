/*
 * Gives settings subclasses a shared SettingDao, text forms of true and false, and a boolean
 * parser that falls back to a default.
 */
package com.lormebex.ui.support;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.SettingDao;

public abstract class SettingsBase {

    protected final static String TRUE_TEXT = String.valueOf(true);
    protected final static String FALSE_TEXT = String.valueOf(false);
    
    /**
     * Read once during class initialization; if DaoProvider returned null then, the field stays
     * null even if later lookups would succeed.
     */
    protected static final SettingDao settingDao = DaoProvider.getSettingDao();
    
    //------------------------------------------------------------------------
    
    /**
     * Parse string to boolean.
     */
    protected static boolean parseBoolean(final String text, boolean defaultValue) {
        boolean result = defaultValue;
        if (text != null) {
            try {
                // Boolean.valueOf gives true only for "true" in any letter case and false for all
                // other non-null text, so the default applies only when text is null.
                result = Boolean.valueOf(text);
            } catch (IllegalArgumentException e) {
                LogHelper.error("Can't get boolean value!", e);
            }
        }
        return result;
    }
}
