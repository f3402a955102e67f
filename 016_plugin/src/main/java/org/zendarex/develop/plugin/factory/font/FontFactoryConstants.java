/*
 * Font keys passed to FontFactory.getFont and getForegroundColor. Those methods find entries by
 * the key attribute of each fontItem in the loaded XML, so a constant only resolves when its value
 * equals such a key. Lookups use the string value, not the constant name.
 */
package org.zendarex.develop.plugin.factory.font;

public interface FontFactoryConstants {
	/**
	 * The NON-NLS marker tells Eclipse externalization tooling that this literal is a key and not
	 * user-visible text to translate.
	 */
	public final static String BASE_FIXED_FONT = "BASE_FIXED_FONT"; //$NON-NLS-1$
	/**
	 * A size or weight in a constant name is not applied by any code here. The height and style
	 * come from the matching XML entry, with height defaulting to 10 when absent or not an
	 * integer.
	 */
	public final static String BASE_FIXED_FONT_SIZE_8 = "BASE_FIXED_FONT_SIZE_8"; //$NON-NLS-1$
	public final static String BASE_FIXED_FONT_SIZE_8_BOLD = "BASE_FIXED_FONT_SIZE_8_BOLD"; //$NON-NLS-1$
	public final static String BASE_FIXED_BOLD_FONT = "BASE_FIXED_BOLD_FONT"; //$NON-NLS-1$
	public final static String BASE_TEXT_FONT = "BASE_TEXT_FONT"; //$NON-NLS-1$
	public final static String BASE_TEXT_FONT_SIZE_8 = "BASE_TEXT_FONT_SIZE_8"; //$NON-NLS-1$
	public final static String BASE_TEXT_FONT_SIZE_8_BOLD = "BASE_TEXT_FONT_SIZE_8_BOLD"; //$NON-NLS-1$
	public final static String BASE_TEXT_BOLD_FONT = "BASE_TEXT_BOLD_FONT"; //$NON-NLS-1$
	public final static String BASE_HEADER_FONT = "BASE_HEADER_FONT"; //$NON-NLS-1$
	public final static String BASE_ACTIVE_HEADER_FONT = "BASE_ACTIVE_HEADER_FONT"; //$NON-NLS-1$
	public final static String BASE_INACTIVE_HEADER_FONT = "BASE_INACTIVE_HEADER_FONT"; //$NON-NLS-1$
	public final static String BASE_INPUT_TEXT_FONT = "BASE_INPUT_TEXT_FONT"; //$NON-NLS-1$
	public final static String BASE_MESSAGE_TEXT_FONT = "BASE_MESSAGE_TEXT_FONT"; //$NON-NLS-1$
	public final static String ACTIVE_TAB_HEADER_FONT = "ACTIVE_TAB_HEADER_FONT"; //$NON-NLS-1$
	public final static String INACTIVE_TAB_HEADER_FONT = "INACTIVE_TAB_HEADER_FONT"; //$NON-NLS-1$
	public final static String ACTIVE_SHELF_FONT = "ACTIVE_SHELF_FONT"; //$NON-NLS-1$
	public final static String INACTIVE_SHELF_FONT = "INACTIVE_SHELF_FONT"; //$NON-NLS-1$
	public final static String CHART_TEXT_FONT = "CHART_TEXT_FONT"; //$NON-NLS-1$
	public final static String CHART_TEXT_BOLD_FONT = "CHART_TEXT_BOLD_FONT"; //$NON-NLS-1$
	public final static String MAIN_TITLE_TEXT = "MAIN_TITLE_TEXT"; //$NON-NLS-1$
	public final static String MAIN_TABLE_TEXT = "MAIN_TABLE_TEXT"; //$NON-NLS-1$
	public final static String MAIN_TABLE_TEXT_BOLD = "MAIN_TABLE_TEXT_BOLD"; //$NON-NLS-1$
	public final static String SQL_EDITOR_KEYWORD_FONT = "SQL_EDITOR_KEYWORD_FONT"; //$NON-NLS-1$
	public final static String ANGULAR_GAUGE_VALUE_TEXT = "ANGULAR_GAUGE_VALUE_TEXT"; //$NON-NLS-1$
	/**
	 * This is the one value that differs from its constant name in form: lookups must use
	 * "ZOSReportLockGefFont".
	 */
	public final static String ZOS_REPORT_LOCK_GEF_DEFAULE_FONT = "ZOSReportLockGefFont"; //$NON-NLS-1$
	public final static String KPI_MESSAGE_FONT = "KPI_MESSAGE_FONT"; //$NON-NLS-1$
	/**
	 * These three values carry a _FONT part that the constant names lack: REPORT_MAIN_TITLE_FONT,
	 * REPORT_MAIN_TITLE_FONT2 and REPORT_MAIN_TITLE_FONT3.
	 */
	public final static String REPORT_MAIN_TITLE = "REPORT_MAIN_TITLE_FONT"; //$NON-NLS-1$
	public final static String REPORT_MAIN_TITLE2 = "REPORT_MAIN_TITLE_FONT2"; //$NON-NLS-1$
	public final static String REPORT_MAIN_TITLE3 = "REPORT_MAIN_TITLE_FONT3"; //$NON-NLS-1$
	public final static String ZOS_ADMIN_PERF_RPT_BUTTON = "ZOS_ADMIN_PERF_RPT_BUTTON"; //$NON-NLS-1$
	public final static String OVERVIEW_TITLE_FONT = "OVERVIEW_TITLE_FONT"; //$NON-NLS-1$
	public final static String GRID_TITLE_BOLD = "GRID_TITLE_BOLD"; //$NON-NLS-1$
	public final static String REPORT_BASE_FONT = "REPORT_BASE_FONT"; //$NON-NLS-1$
	public final static String REPORT_BASE_FONT_BOLD = "REPORT_BASE_FONT_BOLD"; //$NON-NLS-1$
	public final static String REPORT_ACTIVE_TAB_HEADER_FONT = "REPORT_ACTIVE_TAB_HEADER_FONT"; //$NON-NLS-1$

	/**
	 * Every value in this group and the next equals its constant name exactly.
	 */
	public final static String MONITOR_TRIAL = "MONITOR_TRIAL"; //$NON-NLS-1$
	public final static String MONITOR_REPORT_TITLE = "MONITOR_REPORT_TITLE"; //$NON-NLS-1$
	public final static String MONITOR_POINT_IN_TIME_SINGLE = "MONITOR_POINT_IN_TIME_SINGLE"; //$NON-NLS-1$
	public final static String MONITOR_POINT_IN_TIME_PRIMARY = "MONITOR_POINT_IN_TIME_PRIMARY"; //$NON-NLS-1$
	public final static String MONITOR_POINT_IN_TIME_STANDBY = "MONITOR_POINT_IN_TIME_STANDBY"; //$NON-NLS-1$
	public final static String MONITOR_POINT_IN_TIME_NORMAL = "MONITOR_POINT_IN_TIME_NORMAL"; //$NON-NLS-1$

	/**
	 * The numeric suffixes are only part of the key text. Whatever height each key gets is read
	 * from its XML entry.
	 */
	public final static String MONITOR_MAIN_10 = "MONITOR_MAIN_10"; //$NON-NLS-1$
	public final static String MONITOR_MAIN_12 = "MONITOR_MAIN_12"; //$NON-NLS-1$
	public final static String MONITOR_MAIN_15 = "MONITOR_MAIN_15"; //$NON-NLS-1$
	public final static String MONITOR_MAIN_22 = "MONITOR_MAIN_22"; //$NON-NLS-1$
	public final static String MONITOR_MAIN_50 = "MONITOR_MAIN_50"; //$NON-NLS-1$
}
