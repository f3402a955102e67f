/*
 * Maps typed getters and setters onto string values in the plug-in's instance-scope preference
 * node. Every write goes through put, which removes the key for null, stores the rest as text and
 * flushes at once; reads parse that text back and fall back to a default when a value is absent or
 * unparsable. Many getters are aliases: colour-named and numbered labels share keys, and the user,
 * person, account, filter and tag-list ids all resolve through getCurrentCollectionId. Safes are
 * kept as JSON and read with Gson.
 */
package com.lormebex.core.preferences;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lormebex.Activator;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.util.CryptoUtil;
import com.lormebex.core.util.LogHelper;

/**
 * Reads and writes the preferences of the application (instance scope of the plug-in).
 * The collection the user works in is the active one, else the last one opened, else the one
 * the library was set up with; the ids of user, person and account name that collection.
 */
public final class PreferenceAccessor {

    /**
     * Created eagerly when the class loads; the accessor holds no state of its own, so all data
     * lives in the preference node.
     */
    private static final PreferenceAccessor INSTANCE = new PreferenceAccessor();

    private PreferenceAccessor() {
    }

    public static PreferenceAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than kept, so every read and write uses the node the platform
     * currently holds for the plug-in id.
     */
    private IEclipsePreferences node() {
        return InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID);
    }

    private String get(String key, String defaultValue) {
        return node().get(key, defaultValue);
    }

    /**
     * Null deletes the key instead of storing a value, so a setter given null resets the setting
     * to its getter's default. The flush runs after every single write; a BackingStoreException is
     * only logged, not rethrown.
     */
    private void put(String key, String value) {
        IEclipsePreferences node = node();
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
        try {
            node.flush();
        } catch (BackingStoreException e) {
            LogHelper.logError("Can't store preference " + key, e);
        }
    }

    /**
     * The default passes through its own text and is parsed back, so an absent key yields it
     * directly; a stored value that isn't an int, such as "12pt" for font-size, also yields the
     * default, here 10.
     */
    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Absent or unparsable values give 0, which the collection and device lookups below treat as
     * not set.
     */
    private long getLong(String key) {
        try {
            return Long.parseLong(get(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Maps a null id to null so that put removes the key rather than storing the text "null".
     */
    private static String toString(Long value) {
        return value == null ? null : value.toString();
    }

    /**
     * Unlike put, a failed flush here reaches the caller as a BackingStoreException.
     */
    public void removePreference(String key) throws BackingStoreException {
        IEclipsePreferences node = node();
        node.remove(key);
        node.flush();
    }

    // ---- texts

    public String getActivationCode() {
        // The text getters in this section return null for an absent key unless a default is
        // passed.
        return get("activation-code", null);
    }

    public String getActivationDate() {
        return get("activation-date", null);
    }

    public String getAutoLoginUser() {
        return get("auto-login-user", null);
    }

    // the marker labels named by colour are the numbered colour labels (0 orange ... 9 grey)
    public String getBlueLabel() {
        return get("color-label-4", null);
    }

    public String getCyanLabel() {
        return get("color-label-3", null);
    }

    public String getGreenLabel() {
        return get("color-label-2", null);
    }

    public String getGreyLabel() {
        return get("color-label-9", null);
    }

    public String getLicenseCode() {
        return getLicenseKey();
    }

    public String getLicenseKey() {
        return get("license-key", null);
    }

    public String getMagentaLabel() {
        return get("color-label-6", null);
    }

    public String getOrangeLabel() {
        return get("color-label-0", null);
    }

    public String getPinkLabel() {
        return get("color-label-5", null);
    }

    public String getProxyPort() {
        return get("proxy-port", null);
    }

    public String getProxyUrl() {
        return get("proxy-url", null);
    }

    public String getRedLabel() {
        return get("color-label-7", null);
    }

    public String getSerialNumber() {
        return get("serial-number", "");
    }

    public String getTrialEndTime() {
        return get("trial-end-time", null);
    }

    public String getYellowLabel() {
        return get("color-label-1", null);
    }

    public String getFontFamily() {
        return get("font-family", "Verdana");
    }

    public String getColorLabel0() {
        return get("color-label-0", null);
    }

    public String getColorLabel1() {
        return get("color-label-1", null);
    }

    /**
     * Each colour-named setter writes the same key as the numbered setter of that colour, so
     * setBlueLabel and setColorLabel4 overwrite each other's value.
     */
    public void setBlueLabel(String value) {
        put("color-label-4", value);
    }

    public void setCyanLabel(String value) {
        put("color-label-3", value);
    }

    public void setGreenLabel(String value) {
        put("color-label-2", value);
    }

    public void setGreyLabel(String value) {
        put("color-label-9", value);
    }

    public void setLicenseKey(String value) {
        put("license-key", value);
    }

    public void setMagentaLabel(String value) {
        put("color-label-6", value);
    }

    public void setOrangeLabel(String value) {
        put("color-label-0", value);
    }

    public void setPinkLabel(String value) {
        put("color-label-5", value);
    }

    public void setProxyPort(String value) {
        put("proxy-port", value);
    }

    public void setProxyUrl(String value) {
        put("proxy-url", value);
    }

    public void setRedLabel(String value) {
        put("color-label-7", value);
    }

    public void setSerialNumber(String value) {
        put("serial-number", value);
    }

    public void setTrialEndTime(String value) {
        put("trial-end-time", value);
    }

    public void setYellowLabel(String value) {
        put("color-label-1", value);
    }

    public void setFontFamily(String value) {
        put("font-family", value);
    }

    public void setColorLabel0(String value) {
        put("color-label-0", value);
    }

    public void setColorLabel1(String value) {
        put("color-label-1", value);
    }

    public void setColorLabel2(String value) {
        put("color-label-2", value);
    }

    public void setColorLabel3(String value) {
        put("color-label-3", value);
    }

    public void setColorLabel4(String value) {
        put("color-label-4", value);
    }

    public void setColorLabel5(String value) {
        put("color-label-5", value);
    }

    public void setColorLabel6(String value) {
        put("color-label-6", value);
    }

    public void setColorLabel7(String value) {
        put("color-label-7", value);
    }

    public void setColorLabel9(String value) {
        put("color-label-9", value);
    }

    // ---- switches

    public boolean isAppearanceToggleEnabled() {
        // Switches are written as the text true or false through put and read back with
        // getBoolean, whose second argument is the value for an absent key; appearance-toggle and
        // show-child-count default to on, the rest to off.
        return node().getBoolean("appearance-toggle", true);
    }

    public void setAppearanceToggleEnabled(boolean value) {
        put("appearance-toggle", String.valueOf(value));
    }

    public boolean isAutoLogin() {
        return node().getBoolean("auto-login", false);
    }

    public void setAutoLogin(boolean value) {
        put("auto-login", String.valueOf(value));
    }

    public boolean isBackupEnabled() {
        return node().getBoolean("backup-enabled", false);
    }

    public void setBackupEnabled(boolean value) {
        put("backup-enabled", String.valueOf(value));
    }

    public boolean isDefaultSafesEnabled() {
        return node().getBoolean("default-safes-enabled", false);
    }

    public void setDefaultSafesEnabled(boolean value) {
        put("default-safes-enabled", String.valueOf(value));
    }

    public boolean isPrefillCredentials() {
        return node().getBoolean("prefill-credentials", false);
    }

    public boolean isRememberLogin() {
        return node().getBoolean("remember-login", false);
    }

    public boolean isRememberUser() {
        return node().getBoolean("remember-user", false);
    }

    public boolean isSafesEnabled() {
        return node().getBoolean("safes-enabled", false);
    }

    public void setSafesEnabled(boolean value) {
        put("safes-enabled", String.valueOf(value));
    }

    public boolean isShowChildCount() {
        return node().getBoolean("show-child-count", true);
    }

    public boolean isSkipWelcome() {
        return node().getBoolean("skip-welcome", false);
    }

    public boolean isUsernamePrefillEnabled() {
        return node().getBoolean("username-prefill", false);
    }

    // ---- appearance

    public String getTheme() {
        // Light when no theme was stored; getThemeName returns the same value.
        return get("theme", "Light");
    }

    public String getThemeName() {
        return getTheme();
    }

    public void setTheme(String theme) {
        put("theme", theme);
    }

    public int getFontSize() {
        return getInt("font-size", 10);
    }

    /**
     * The size arrives as text and is stored unchecked; getFontSize falls back to 10 when it
     * doesn't parse as an int, and the secondary size works the same with 9.
     */
    public void setFontSize(String size) {
        put("font-size", size);
    }

    public int getSecondaryFontSize() {
        return getInt("secondary-font-size", 9);
    }

    public void setSecondaryFontSize(String size) {
        put("secondary-font-size", size);
    }

    public int getEditorFontSize() {
        return getInt("editor-font-size", 10);
    }

    public String getEditorFontName() {
        return get("editor-font-name", "Sans");
    }

    public int getTreeIndex() {
        return getInt("tree-index", 0);
    }

    // ---- library, collections and backup

    /** Returns the folder of the library. */
    public String getDbms() {
        // Reads library-path, the key setLibraryPath writes.
        return get("library-path", null);
    }

    public void setLibraryPath(String path) {
        put("library-path", path);
    }

    public String getBackupPath() {
        return get("backup-path", null);
    }

    public void setBackupPath(String path) {
        put("backup-path", path);
    }

    /**
     * Five backups when none was set; setMaxBackupCount stores the count as decimal text.
     */
    public int getMaxBackupCount() {
        return getInt("max-backup-count", 5);
    }

    public void setMaxBackupCount(int count) {
        put("max-backup-count", String.valueOf(count));
    }

    /** Keeps the password of the safes page as a hash; an empty one stays empty. */
    public void setSafesPassword(String password) {
        // Null removes the key and an empty password is stored as it is; any other password is
        // stored only as its 64-character SHA-256 hex from CryptoUtil, so it can't be read back
        // and a check must hash the typed password the same way.
        put("safes-password", password == null || password.isEmpty() ? password : CryptoUtil.getInstance().encode(password));
    }

    /**
     * Returns the resolved current collection, not only the collection-id key that setCollectionId
     * writes.
     */
    public long getCollectionId() {
        return getCurrentCollectionId();
    }

    public void setCollectionId(Long id) {
        put("collection-id", toString(id));
    }

    public void setDefaultCollectionId(Long id) {
        put("default-collection-id", toString(id));
    }

    public long getActiveCollectionId() {
        return getLong("active-collection-id");
    }

    public void setActiveCollectionId(Long id) {
        put("active-collection-id", toString(id));
    }

    public long getLastCollectionId() {
        return getLong("last-collection-id");
    }

    public void setLastCollectionId(Long id) {
        put("last-collection-id", toString(id));
    }

    /** Returns the collection the user works in. */
    public long getCurrentCollectionId() {
        // Keys are tried in this order and the first non-zero id wins. Example:
        // active-collection-id unset (0), last-collection-id 12 and collection-id 7 give 12.
        for (String key : new String[] { "active-collection-id", "last-collection-id", "collection-id",
            "default-collection-id" }) {
            long id = getLong(key);
            if (id != 0) {
                return id;
            }
        }
        // 0 when none of the four keys holds a usable id.
        return 0;
    }

    /**
     * These id getters have no keys of their own, so any change to the lookup order above changes
     * all of them.
     */
    public long getUserId() {
        return getCurrentCollectionId();
    }

    public long getCurrentUserId() {
        return getCurrentCollectionId();
    }

    public long getPersonId() {
        return getCurrentCollectionId();
    }

    public long getAccountId() {
        return getCurrentCollectionId();
    }

    /** Returns the collection whose thoughts the lists show. */
    public long getThoughtFilter() {
        return getCurrentCollectionId();
    }

    public long getThoughtListFilter() {
        return getCurrentCollectionId();
    }

    /** Returns the collection whose tags the tag lists show. */
    public Long getTagListPreference() {
        // Autoboxes the current collection id, so the result is never null.
        return getCurrentCollectionId();
    }

    /** Returns the id of this installation, made on first use. */
    public long getDeviceId() {
        // 0 stands for not yet made. The mask clears the sign bit, so the id is never negative,
        // and it is stored on first use so later calls return the same value.
        long id = getLong("device-id");
        if (id == 0) {
            id = new SecureRandom().nextLong() & Long.MAX_VALUE;
            put("device-id", String.valueOf(id));
        }
        return id;
    }

    // ---- login

    public void setAutoLoginValue(String encryptedPassword) {
        // Stores the string as given; no encryption happens here.
        put("auto-login-value", encryptedPassword);
    }

    /** Returns the encrypted password of the automatic login, empty when there is none. */
    public String getAutoLoginPassword() {
        return get("auto-login-value", "");
    }

    /** Returns the safe of the automatic login, or null. */
    public ThoughtSafe getAutoLoginSafe() {
        // A missing key gives null, and so does JSON that Gson can't parse, which is logged
        // instead of thrown.
        String json = get("auto-login-thought-safe", null);
        try {
            return json == null ? null : new Gson().fromJson(json, ThoughtSafe.class);
        } catch (JsonParseException e) {
            LogHelper.logError("Can't read auto-login safe.", e);
            return null;
        }
    }

    /** Returns the registered safes of the first version. */
    public List<ThoughtSafe> getAllThoughtSafes() throws ThoughtCoreException {
        // Unlike getAutoLoginSafe, malformed JSON here throws a ThoughtCoreException, while a
        // missing key gives a new, empty, modifiable list.
        String json = get("thought-safes", null);
        if (json == null) {
            return new ArrayList<ThoughtSafe>();
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
            // builds ThoughtSafe objects rather than maps.
            Type type = new TypeToken<ArrayList<ThoughtSafe>>() { }.getType();
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            throw new ThoughtCoreException("Can't read thought safes.", e);
        }
    }

    // ---- sync

    /** Returns the address of the sync service; by default a service on this computer. */
    public String getSyncServerAddress() {
        // Used only when no sync-server-address is stored.
        return get("sync-server-address", "http://127.0.0.1:8088");
    }
}
