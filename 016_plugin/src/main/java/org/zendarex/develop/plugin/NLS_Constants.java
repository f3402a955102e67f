/*
 * Holds the plugin's user-interface texts as static fields, each filled once by NLSMap.getText
 * with a fixed key when this class is initialized. The first access to any field therefore also
 * initializes NLSMap, which reads the spreadsheet. After that the values change only if other code
 * assigns to these non-final fields. Keys run from DDP0001 to DDP0077, one per field, in
 * declaration order.
 */
package org.zendarex.develop.plugin;

public class NLS_Constants {

	/**
	 * Resolution of one field: the row whose column C holds DDP0001 supplies the text from the
	 * current language's column, or else from the default column. If there is no such row, or no
	 * spreadsheet was loaded, the field is "".
	 */
	public static String MESSAGE_TEXT_COPY_MESSAGE = NLSMap.getText("DDP0001");

	public static String POPUPMENU_COLUMN_FILTER = NLSMap.getText("DDP0002");

	public static String LABEL_FAILOVER = NLSMap.getText("DDP0003");

	public static String LABEL_LINEUTILS = NLSMap.getText("DDP0004");

	public static String LABEL_LINEDELETE = NLSMap.getText("DDP0005");

	public static String POPUPMENU_COMPARE_PLAN = NLSMap.getText("DDP0006");

	public static String DIALOG_REMOVE_TAG = NLSMap.getText("DDP0007");

	public static String LABEL_VALUE = NLSMap.getText("DDP0008");

	public static String LABEL_DIRECTION = NLSMap.getText("DDP0009");

	public static String LABEL_SCOPE = NLSMap.getText("DDP0010");

	public static String POPUPMENU_CLOSE_OTHERS = NLSMap.getText("DDP0011");

	public static String LABEL_NEXT = NLSMap.getText("DDP0012");

	public static String LABEL_WORDWRAP = NLSMap.getText("DDP0013");

	public static String POPUPMENU_CLOSE = NLSMap.getText("DDP0014");

	public static String DIALOG_CLOSE = NLSMap.getText("DDP0015");

	public static String LABEL_CASE_SENSITIVE = NLSMap.getText("DDP0016");

	public static String LABEL_DATABASE = NLSMap.getText("DDP0017");

	public static String LABEL_BACKWARD = NLSMap.getText("DDP0018");

	public static String POPUPMENU_CLOSE_ALL = NLSMap.getText("DDP0019");

	/**
	 * A field's value depends only on its key string. Renaming a field leaves its text unchanged,
	 * while changing the key points it at another spreadsheet row.
	 */
	public static String LABEL_STRING_NOT_FOUND = NLSMap.getText("DDP0020");

	public static String LABEL_REPLACE = NLSMap.getText("DDP0021");

	public static String LABEL_REPLACE_FIND = NLSMap.getText("DDP0022");

	public static String LABEL_COPY = NLSMap.getText("DDP0023");

	public static String DIALOG_RESTORE = NLSMap.getText("DDP0024");

	public static String LABEL_PASTE = NLSMap.getText("DDP0025");

	public static String LABEL_USER = NLSMap.getText("DDP0026");

	public static String DIALOG_DETAIL = NLSMap.getText("DDP0027");

	public static String LABEL_SELECTED_LINES = NLSMap.getText("DDP0028");

	public static String TOOLTIP_COPY_GEF_TREE = NLSMap.getText("DDP0029");

	public static String TOOLTIP_SAVE_GEF_TREE = NLSMap.getText("DDP0030");

	public static String LABEL_UNDO = NLSMap.getText("DDP0031");

	public static String DIALOG_NO = NLSMap.getText("DDP0032");

	public static String LABEL_DOWN = NLSMap.getText("DDP0033");

	public static String LABEL_FORWARD = NLSMap.getText("DDP0034");

	public static String DIALOG_LEFT_TRIM = NLSMap.getText("DDP0035");

	public static String LABEL_CONNECTED_TIMESTAMP = NLSMap.getText("DDP0036");

	public static String LABEL_CONNECTION_INFO = NLSMap.getText("DDP0037");

	public static String LABEL_DISCONNECTED = NLSMap.getText("DDP0038");

	public static String DIALOG_YES = NLSMap.getText("DDP0039");

	public static String DIALOG_ERROR = NLSMap.getText("DDP0040");

	public static String LABEL_OPTIONS = NLSMap.getText("DDP0041");

	public static String DIALOG_COMPLETE = NLSMap.getText("DDP0042");

	public static String LABEL_ORIGINAL = NLSMap.getText("DDP0043");

	public static String LABEL_UP = NLSMap.getText("DDP0044");

	public static String POPUPMENU_RENAME = NLSMap.getText("DDP0045");

	public static String LABEL_PREV = NLSMap.getText("DDP0046");

	public static String LABEL_CUT = NLSMap.getText("DDP0047");

	public static String LABEL_REDO = NLSMap.getText("DDP0048");

	public static String DIALOG_SAVE = NLSMap.getText("DDP0049");

	/**
	 * Values are read when the class is initialized, which happens once per class loader. Rows
	 * added to the spreadsheet afterwards are not seen until the plugin is loaded anew.
	 */
	public static String MESSAGE_SAVE_COMPLETE = NLSMap.getText("DDP0050");

	public static String LABEL_ALL = NLSMap.getText("DDP0051");

	public static String LABEL_REPLACE_ALL = NLSMap.getText("DDP0052");

	public static String LABEL_SELECT_ALL = NLSMap.getText("DDP0053");

	public static String LABEL_DESELECT_ALL = NLSMap.getText("DDP0054");

	public static String DIALOG_PREFIX_LINE = NLSMap.getText("DDP0055");

	public static String DIALOG_SUFFIX_LINE = NLSMap.getText("DDP0056");

	public static String LABEL_REGULAR_EXP = NLSMap.getText("DDP0057");

	public static String LINK_SHOW_REGURAL_EXPRESSION = NLSMap.getText("DDP0058");

	public static String MESSAGE_CONFIRM_CLOSE = NLSMap.getText("DDP0059");

	/**
	 * Any "&emsp;" in the spreadsheet cell already arrives here as a tab character, because NLSMap
	 * replaces it while loading.
	 */
	public static String DIALOG_Information = NLSMap.getText("DDP0060");

	public static String LABEL_COND = NLSMap.getText("DDP0061");

	public static String LABEL_ANNOTATION = NLSMap.getText("DDP0062");

	public static String DIALOG_RIGHT_TRIM = NLSMap.getText("DDP0063");

	public static String MESSAGE_NOT_SUPPORTED_FORMAT = NLSMap.getText("DDP0064");

	public static String LABEL_PROGRESS = NLSMap.getText("DDP0065");

	public static String LABEL_FIND = NLSMap.getText("DDP0066");

	public static String LABEL_FIND_REPLACE = NLSMap.getText("DDP0067");

	public static String LABEL_PROCESSING = NLSMap.getText("DDP0068");

	public static String LABEL_THUMBNAIL = NLSMap.getText("DDP0069");

	public static String DIALOG_CANCEL = NLSMap.getText("DDP0070");

	public static String LABEL_COLUMN = NLSMap.getText("DDP0071");

	public static String POPUPMENU_COMPARE_TEXT = NLSMap.getText("DDP0072");

	public static String TEXT_FleNotFound = NLSMap.getText("DDP0073");

	/**
	 * Two fields given the same key would share one text. Each key here is used only once.
	 */
	public static String RowFilterDialog_0 = NLSMap.getText("DDP0074");

	public static String LABEL_FILTER_INFO = NLSMap.getText("DDP0075");

	public static String DIALOG_CONFIRM = NLSMap.getText("DDP0076");

	/**
	 * This is the last key in the sequence. A new text needs both a field here and a row with its
	 * key in column C of the NLS sheet; otherwise the field stays "".
	 */
	public static String DIALOG_OK = NLSMap.getText("DDP0077");

}
