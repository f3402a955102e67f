/*
 * Sets a default value for every key in PreferenceConstants in the plug-in's shared preference
 * store, and the store returns these values for any key the user has not set. Booleans, integers
 * and strings each go through the matching setDefault overload, so each key should be read back
 * with the same type.
 */
package cyderix.preferences;

import com.cyderix.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer 
{

	/**
	 * Only defaults are written here, so values a user has saved stay in effect, and running this
	 * again changes nothing that is stored.
	 */
	public void initializeDefaultPreferences() 
	{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		store.setDefault(PreferenceConstants.P_AUTO_CLEAR_CACHE, false);
		store.setDefault(PreferenceConstants.P_AUTO_CLEAR_CONSOLE, false);
		store.setDefault(PreferenceConstants.P_SCRIPT_TEST_HEADER, "");
		store.setDefault(PreferenceConstants.P_SCRIPT_TEST_TRANSACTION_COMMIT, false);
		// The two patterns pair up: joined around a name X they read eval(getScriptText("X")),
		// with the opening quote in the start string and the closing quote in the end string.
		store.setDefault(PreferenceConstants.P_SCRIPT_INCULDE_START, "eval(getScriptText(\"");
		store.setDefault(PreferenceConstants.P_SCRIPT_INCULDE_END, "\"))");
		store.setDefault(PreferenceConstants.P_SQL_HISTORY_SIZE, 10);
		store.setDefault(PreferenceConstants.P_SQL_OPTIONAL_WHERE, "ROWNUM<=500");
		store.setDefault(PreferenceConstants.P_NOTIFICATION_CHECK_INTERVAL, 5);
		store.setDefault(PreferenceConstants.P_SHOW_FULL_ERROR, false);
		
		store.setDefault(PreferenceConstants.P_LICENSE_DATA, "");
		store.setDefault(PreferenceConstants.P_NOTIFICATION_MY_USER_ONLY, true);
		
		store.setDefault(PreferenceConstants.P_NOTIFICATION_SHOW_EXP_ADD, true);
		store.setDefault(PreferenceConstants.P_NOTIFICATION_SHOW_EXP_DELETE, true);
		store.setDefault(PreferenceConstants.P_NOTIFICATION_SHOW_EXP_MODIFY, true);
		
		store.setDefault(PreferenceConstants.P_NOTIFICATION_SHOW_SCRIPT_ADD, true);
		store.setDefault(PreferenceConstants.P_NOTIFICATION_SHOW_SCRIPT_DELETE, true);
		store.setDefault(PreferenceConstants.P_NOTIFICATION_SHOW_SCRIPT_MODIFY, true);
		
		store.setDefault(PreferenceConstants.P_SERVER_LOG_LAST_ROWS_COUNT, 500);
		// The knowledge base, translator and licence server are served on this machine by default.
		store.setDefault(PreferenceConstants.P_LIB_URL, "http://127.0.0.1:8093/");
		store.setDefault(PreferenceConstants.P_TRANSLATOR_URL, "http://127.0.0.1:8093/translator/");
		store.setDefault(PreferenceConstants.P_REGISTRATION_URL, "http://127.0.0.1:8093");
	}

}
