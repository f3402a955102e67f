package cyderix.preferences;

/**
 * Constant definitions for plug-in preferences
 */

public class PreferenceConstants 
{

	/**
	 * BooleanFieldEditor: Clear binary cache automatically after a commit
	 */
	public static final String P_AUTO_CLEAR_CACHE = "ACC_AUTO_CLEAR_CACHE";
	/**
	 * BooleanFieldEditor: Clear the console before script test
	 */
	public static final String P_AUTO_CLEAR_CONSOLE = "ACC_AUTO_CLEAR_CONSOLE";
	
	/**
	 * FileFieldEditor: include file used for script tests
	 */
	public static final String P_SCRIPT_TEST_HEADER = "ACC_SCRIPT_TEST_HEADER";
	/**
	 * Key read by a BooleanFieldEditor on the Scripts page; defaults to false in
	 * PreferenceInitializer.
	 */
	public static final String P_SCRIPT_TEST_TRANSACTION_COMMIT = "P_SCRIPT_TEST_TRANSACTION_COMMIT";
	
	/**
	 * BooleanFieldEditor: Show full exception stack
	 */
	public static final String P_SHOW_FULL_ERROR = "SHOW_FULL_ERROR";

	/**
	 * Text placed before a script name to form an include; its default is set in
	 * PreferenceInitializer.
	 */
	public static final String P_SCRIPT_INCULDE_START = "ACC_SCRIPT_INCULDE_START";
	/**
	 * Text placed after the script name to close the include started by P_SCRIPT_INCULDE_START.
	 */
	public static final String P_SCRIPT_INCULDE_END = "ACC_SCRIPT_INCULDE_END";

	/**
	 * Integer key; defaults to 10 and is edited on the QueryExecutor page.
	 */
	public static final String P_SQL_HISTORY_SIZE = "SQL_HISTORY_SIZE";
	public static final String P_SQL_OPTIONAL_WHERE = "SQL_OPTIONAL_WHERE";
	public static final String P_NOTIFICATION_CHECK_INTERVAL = "NOTIFICATION_CHECK_INTERVAL";
	public static final String P_NOTIFICATION_SHOW_SCRIPT_ADD = "P_NOTIFICATION_SHOW_SCRIPT_ADD";
	public static final String P_NOTIFICATION_SHOW_SCRIPT_DELETE = "P_NOTIFICATION_SHOW_SCRIPT_DELETE";
	public static final String P_NOTIFICATION_SHOW_SCRIPT_MODIFY = "P_NOTIFICATION_SHOW_SCRIPT_MODIFY";
	
	public static final String P_NOTIFICATION_SHOW_EXP_ADD = "P_NOTIFICATION_SHOW_EXP_ADD";
	/**
	 * The stored key text differs from the constant name; changing it would orphan values already
	 * saved under the old key.
	 */
	public static final String P_NOTIFICATION_SHOW_EXP_DELETE = "P_NOTIFICATION_EXP_SCRIPT_DELETE";
	public static final String P_NOTIFICATION_SHOW_EXP_MODIFY = "P_NOTIFICATION_SHOW_EXP_MODIFY";
	
	/**
	 * String key that defaults to empty; no page here edits it.
	 */
	public static final String P_LICENSE_DATA = "P_LICENSE_DATA";
	public static final String P_NOTIFICATION_MY_USER_ONLY = "P_NOTIFICATION_MY_USER_ONLY";
	/**
	 * Integer key; defaults to 500 and is edited on the Scripts page.
	 */
	public static final String P_SERVER_LOG_LAST_ROWS_COUNT = "P_SERVER_LOG_LAST_ROWS_COUNT";
	
	/**
	 * String key: base address of the code hosting service's REST API that keeps the knowledge
	 * base of example scripts.
	 */
	public static final String P_LIB_URL = "LIB_URL";
	/** String key: address of the translation web service's page, below which its API lies. */
	public static final String P_TRANSLATOR_URL = "TRANSLATOR_URL";
	/** String key: base address of the licence server's REST API, without a trailing slash. */
	public static final String P_REGISTRATION_URL = "REGISTRATION_URL";
}
