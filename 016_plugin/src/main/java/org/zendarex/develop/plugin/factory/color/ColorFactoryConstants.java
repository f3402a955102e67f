/*
 * Declares String keys that name colors for tables, tabs, gauges, reports, cursors and several
 * themed palettes. Each value is only a name and holds no color data. The interface has no
 * methods, so its job is to share these names: a class can implement it and use them without a
 * prefix, or refer to them as ColorFactoryConstants.COLOR_X. Code that looks colors up compares
 * the key strings, not the Java names, so a value can differ from its constant's name and still
 * compile.
 */
package org.zendarex.develop.plugin.factory.color;

/**
 * In an interface every field is implicitly public, static and final, so the modifiers written on
 * each line change nothing. Each value is a compile-time constant String, and the compiler copies
 * it into every class that reads it. After changing a value here, recompile every class that uses
 * it, or those classes keep the old text.
 */
public interface ColorFactoryConstants {
	/**
	 * Most values follow the pattern 'Color' plus the constant's name in camel case, as these
	 * three do. Later groups break the pattern, so read each value instead of deriving it from the
	 * constant name.
	 */
	public static final String COLOR_DEFAULT						= "ColorDefault";
	public static final String COLOR_BLACK						= "ColorBlack";
	public static final String COLOR_WHITE						= "ColorWhite";
	/**
	 * Table keys come in related sets, such as HEADER_START with HEADER_END, and BACKGROUND with
	 * BACKGROUND2 and BACKGROUND3. The suffix is part of the key string, so 'ColorTableBackground'
	 * and 'ColorTableBackground2' are two separate keys with nothing shared between them.
	 */
	public static final String COLOR_TABLE_HEADER_START 			= "ColorTableHeaderStart";
	public static final String COLOR_TABLE_HEADER_END			= "ColorTableHeaderEnd";
	public static final String COLOR_TABLE_BACKGROUND			= "ColorTableBackground";
	public static final String COLOR_TABLE_LINK					= "ColorTableLink";
	public static final String COLOR_TABLE_BACKGROUND2			= "ColorTableBackground2";
	public static final String COLOR_TABLE_BACKGROUND3			= "ColorTableBackground3";
	public static final String COLOR_TABLE_HEADER_LINE			= "ColorTableHeaderLine";
	public static final String COLOR_TABLE_LINE					= "ColorTableLine";
	public static final String COLOR_TABLE_FOCUS				= "ColorTableFocus";
	public static final String COLOR_TABLE_HEADER_FONT			= "ColorTableHeaderFont";
	public static final String COLOR_TABLE_FONT					= "ColorTableFont";
	public static final String COLOR_TREE_BACKGROUND				= "ColorTreeBackground";
	public static final String COLOR_INPUT_BACKGROUND			= "ColorInputBackground";
	public static final String COLOR_INPUT_DISABLE_BACKGROUND	= "ColorInputDisableBackground";
	/**
	 * The value ends in 'Backgroung' rather than the 'Background' of the constant name. String
	 * keys match only exactly, so any data that uses this key must spell it the way the value here
	 * does.
	 */
	public static final String COLOR_REPORT_INPUTPANEL_BACKGROUND	= "ColorReportInputPanelBackgroung";
	public static final String COLOR_TAB_SELECT_BG				= "ColorTabSelectBg";
	public static final String COLOR_TAB_SELECT_BG2				= "ColorTabSelectBg2";
	public static final String COLOR_TAB_BACKGROUND				= "ColorTabBackground";
	public static final String COLOR_TAB_SELECT_FONT			= "ColorTabSelectFont";
	/**
	 * The value keeps a capital S in 'DeSelect'. String comparison is case-sensitive, so
	 * 'ColorTabDeselectFont' would be a different key.
	 */
	public static final String COLOR_TAB_DESELECT_FONT			= "ColorTabDeSelectFont";
	public static final String COLOR_VIEW_BORDER					= "ColorViewBorder";
    /**
     * Main title and main panel keys follow the table pattern: START and END come in pairs and the
     * value repeats the name in camel case. The extra indentation here has no effect on the
     * constants.
     */
    public static final String COLOR_MAIN_TITLE_START			= "ColorMainTitleStart";
    public static final String COLOR_MAIN_TITLE_WARNING_START    = "ColorMainTitleWarningStart";
    public static final String COLOR_MAIN_TITLE_END				= "ColorMainTitleEnd";
    public static final String COLOR_MAIN_TITLE_FONT				= "ColorMainTitleFont";
    public static final String COLOR_MAIN_TITLE_BORDER			= "ColorMainTitleBorder";
    public static final String COLOR_MAIN_TABLE_LINE				= "ColorMainTableLine";
    public static final String COLOR_MAIN_TABLE_TITLE_TEXT		= "ColorMainTableTitleText";
    public static final String COLOR_MAIN_TABLE_GAUGE_TEXT		= "ColorMainTableGaugeText";
    public static final String COLOR_MAIN_PANEL_BORDER			= "ColorMainPanelBorder";
    public static final String COLOR_MAIN_PANEL_BACKGROUND		= "ColorMainPanelBackground";
    public static final String COLOR_MAIN_PANEL_START			= "ColorMainPanelStart";
    public static final String COLOR_MAIN_PANEL_END				= "ColorMainPanelEnd";
    public static final String COLOR_MAIN_PANEL_INNER_BORDER		= "ColorMainPanelInnerBorder";
    public static final String COLOR_TUBE_GAUGE_BORDER			= "ColorTubeGaugeBorder";
    /**
     * The tube gauge fill has one START/END pair for each color suffix, BLUE and GREEN. The
     * pointer has its own border key and its own START/END fill pair.
     */
    public static final String COLOR_TUBE_GAUGE_FILL_START_BLUE	= "ColorTubeGaugeFillStartBlue";
    public static final String COLOR_TUBE_GAUGE_FILL_END_BLUE	= "ColorTubeGaugeFillEndBlue";
    public static final String COLOR_TUBE_GAUGE_FILL_START_GREEN	= "ColorTubeGaugeFillStartGreen";
    public static final String COLOR_TUBE_GAUGE_FILL_END_GREEN	= "ColorTubeGaugeFillEndGreen";
    public static final String COLOR_TUBE_GAUGE_POINTER_BORDER	= "ColorTubeGaugePointerBorder";
    public static final String COLOR_TUBE_GAUGE_POINTER_FILL_START = "ColorTubeGaugePointerFillStart";
    public static final String COLOR_TUBE_GAUGE_POINTER_FILL_END	= "ColorTubeGaugePointerFillEnd";
    /**
     * LEFT and RIGHT are separate keys for the two sides of the divide-bar gauge, with values
     * 'ColorDivideBarGaugeLeft' and 'ColorDivideBarGaugeRight'.
     */
    public static final String COLOR_DIVIDEBAR_GAUGE_LEFT 		= "ColorDivideBarGaugeLeft";
    public static final String COLOR_DIVIDEBAR_GAUGE_RIGHT		= "ColorDivideBarGaugeRight";
    /**
     * Angular gauge keys cover the dial itself (border, fill and text) and three value levels,
     * CRITICAL, WARNING and NORMAL, with one key per level.
     */
    public static final String COLOR_ANGULAR_GAUGE_DIAL_BORDER	= "ColorAngularGaugeDialBorder";
    public static final String COLOR_ANGULAR_GAUGE_DIAL_FILL		= "ColorAngularGaugeDialFill";
    public static final String COLOR_ANGULAR_GAUGE_DIAL_TEXT		= "ColorAngularGaugeDialText";
    public static final String COLOR_ANGULAR_GAUGE_VALUE_CRITICAL = "ColorAngularGaugeValueCritical";
    public static final String COLOR_ANGULAR_GAUGE_VALUE_WARNING	= "ColorAngularGaugeValueWarning";
    public static final String COLOR_ANGULAR_GAUGE_VALUE_NORMAL	= "ColorAngularGaugeValueNormal";
    /**
     * Three levels times three positions give nine threshold keys. Both the level and the position
     * appear in the value: CRITICAL with MIDDLE yields 'ColorGaugeThresholdCriticalMiddle', and
     * NORMAL with END yields 'ColorGaugeThresholdNormalEnd'.
     */
    public static final String COLOR_GAUGE_THRESHOLD_CRITICAL_START	= "ColorGaugeThresholdCriticalStart";
    public static final String COLOR_GAUGE_THRESHOLD_CRITICAL_MIDDLE	= "ColorGaugeThresholdCriticalMiddle";
    public static final String COLOR_GAUGE_THRESHOLD_CRITICAL_END	= "ColorGaugeThresholdCriticalEnd";
    public static final String COLOR_GAUGE_THRESHOLD_WARNING_START	= "ColorGaugeThresholdWarningStart";
    public static final String COLOR_GAUGE_THRESHOLD_WARNING_MIDDLE= "ColorGaugeThresholdWarningMiddle";
    public static final String COLOR_GAUGE_THRESHOLD_WARNING_END	= "ColorGaugeThresholdWarningEnd";
    public static final String COLOR_GAUGE_THRESHOLD_NORMAL_START	= "ColorGaugeThresholdNormalStart";
    public static final String COLOR_GAUGE_THRESHOLD_NORMAL_MIDDLE= "ColorGaugeThresholdNormalMiddle";
    public static final String COLOR_GAUGE_THRESHOLD_NORMAL_END	= "ColorGaugeThresholdNormalEnd";
    /**
     * The filler gauge has three single keys (border, fill and text) followed by the numbered
     * blend sets below.
     */
    public static final String COLOR_FILLER_GAUGE_BORDER			= "ColorFillerGaugeBorder";
    public static final String COLOR_FILLER_GAUGE_FILL			= "ColorFillerGaugeFill";
    public static final String COLOR_FILLER_GAUGE_TEXT			= "ColorFillerGaugeText";
    /**
     * Blend keys run from 1 to 5 with an underscore before the digit, as in
     * 'ColorFillerGaugeBlend_1'. The DISABLE set repeats the same five numbers with 'Disable'
     * inserted, for example 'ColorFillerGaugeBlendDisable_3', making ten keys in all.
     */
    public static final String COLOR_FILLER_GAUGE_BLEND_1			= "ColorFillerGaugeBlend_1";
    public static final String COLOR_FILLER_GAUGE_BLEND_2			= "ColorFillerGaugeBlend_2";
    public static final String COLOR_FILLER_GAUGE_BLEND_3			= "ColorFillerGaugeBlend_3";
    public static final String COLOR_FILLER_GAUGE_BLEND_4			= "ColorFillerGaugeBlend_4";
    public static final String COLOR_FILLER_GAUGE_BLEND_5			= "ColorFillerGaugeBlend_5";
    public static final String COLOR_FILLER_GAUGE_BLEND_DISABLE_1	= "ColorFillerGaugeBlendDisable_1";
    public static final String COLOR_FILLER_GAUGE_BLEND_DISABLE_2	= "ColorFillerGaugeBlendDisable_2";
    public static final String COLOR_FILLER_GAUGE_BLEND_DISABLE_3	= "ColorFillerGaugeBlendDisable_3";
    public static final String COLOR_FILLER_GAUGE_BLEND_DISABLE_4	= "ColorFillerGaugeBlendDisable_4";
    public static final String COLOR_FILLER_GAUGE_BLEND_DISABLE_5	= "ColorFillerGaugeBlendDisable_5";
    /**
     * NORMAL and MODIFIED are two distinct grid editor keys, 'ColorNormalGridEditor' and
     * 'ColorModifiedGridEditor'.
     */
    public static final String COLOR_NORMAL_GRID_EDITOR			= "ColorNormalGridEditor";
    public static final String COLOR_MODIFIED_GRID_EDITOR		= "ColorModifiedGridEditor";
    /**
     * These three constant names end in _RGB, but their values do not contain 'RGB'. The subtotal
     * value is written 'SubTotalfirst' with a lower-case f, and a case-sensitive lookup treats it
     * exactly as written.
     */
    public static final String COLOR_REPORT_TOTAL_FIRST_COLUMN_RGB       = "ColorReportTotalFirstColumn";
    public static final String COLOR_REPORT_TOTAL_OTHER_COLUMN_RGB       = "ColorReportTotalOtherColumn";
    public static final String COLOR_REPORT_SUBTOTAL_FIRST_COLUMN_RGB       = "ColorReportSubTotalfirstColumn";
    /**
     * The tray widget keys are a START/END pair, following the same pattern as the table header
     * and main title pairs.
     */
    public static final String COLOR_TRAY_WIDGET_START			= "ColorTrayWidgetStart";
	public static final String COLOR_TRAY_WIDGET_END				= "ColorTrayWidgetEnd";
    /**
     * The four status keys (error, warning, no data, complete) have short values following the
     * 'Color' plus name pattern.
     */
    public static final String COLOR_ERROR        = "ColorError";
    public static final String COLOR_WARNING      = "ColorWarning";
    public static final String COLOR_NO_DATA      = "ColorNoData";
    public static final String COLOR_COMPLETE     = "ColorComplete";
	public static final String COLOR_CURSOR       ="ColorCursor";
	/**
	 * The Java name COLOR_Bracket uses mixed case, unlike its neighbors. Only the value
	 * 'ColorBracket' matters to a lookup.
	 */
	public static final String COLOR_Bracket      ="ColorBracket";
	
	/**
	 * Ten keys for the lock report. The values keep 'ZOS' and 'BK' in capitals, and the three LINE
	 * keys are numbered 1 to 3 with an underscore, like the filler blend keys.
	 */
	public static final String COLOR_ZOS_REPORT_LOCK_HOLDERBK	        = "ColorZOSReportLockHolderBK";
	public static final String COLOR_ZOS_REPORT_LOCK_RESOURCEBK	        = "ColorZOSReportLockResourceBK";
	public static final String COLOR_ZOS_REPORT_LOCK_TIMEOUTBK 	    = "ColorZOSReportLockTimeoutBK";
	public static final String COLOR_ZOS_REPORT_LOCK_WAITERBK 	        = "ColorZOSReportLockWaiterBK";	
	public static final String COLOR_ZOS_REPORT_LOCK_BORDER 	        = "ColorZOSReportLockBorder";
	public static final String COLOR_ZOS_REPORT_LOCK_LINE_1 	        = "ColorZOSReportLockLine_1";
	public static final String COLOR_ZOS_REPORT_LOCK_LINE_2 	        = "ColorZOSReportLockLine_2";
	public static final String COLOR_ZOS_REPORT_LOCK_LINE_3 	        = "ColorZOSReportLockLine_3";
	public static final String COLOR_ZOS_REPORT_LOCK_RESOURCE_TEXT 	        = "ColorZOSReportLockResourceText";
	public static final String COLOR_ZOS_REPORT_LOCK_OTHER_TEXT 	        = "ColorZOSReportLockOtherText";	
    
	/**
	 * Task keys drop the 'Color' prefix. COLOR_TASK_COMPLETE's value starts with a lower-case t
	 * while the other two start upper-case, so each must be matched exactly as written. It is also
	 * distinct from COLOR_COMPLETE, whose value is 'ColorComplete'.
	 */
	public static final String COLOR_TASK_DELAY					         = "TaskDelay";
	public static final String COLOR_TASK_PROGRESS					     = "TaskProgress";
	public static final String COLOR_TASK_COMPLETE					     = "taskComplete";
	
	/**
	 * Report title keys also leave out the 'Color' prefix. TITLE1 and TITLE2 differ only in their
	 * trailing digit.
	 */
	public static final String COLOR_REPORT_MAIN_TITLE1					= "ReportMainTitle1";
	public static final String COLOR_REPORT_MAIN_TITLE2					= "ReportMainTitle2";
	public static final String COLOR_REPORT_MAIN_SUBTITLE				= "ReportMainSubTitle";
	public static final String COLOR_REPORT_MAIN_TITLE_FORCOLOR			= "ReportMainTitleForColor";
	
	/**
	 * After the header key, the four LABEL values are numbered LabelColor_1 to LabelColor_4, in
	 * the order WHITE, LIGHT_BLUE, MID_BLUE, DARK_BLUE. The color words appear only in the Java
	 * names, so the number in the value is what ties a key to its data.
	 */
	public static final String COLOR_REPORT_LABEL_HEADER				= "LabelHeaderColor";
	public static final String COLOR_REPORT_LABEL_WHITE					= "LabelColor_1";
	public static final String COLOR_REPORT_LABEL_LIGHT_BLUE			= "LabelColor_2";
	public static final String COLOR_REPORT_LABEL_MID_BLUE				= "LabelColor_3";
	public static final String COLOR_REPORT_LABEL_DARK_BLUE				= "LabelColor_4";
	/**
	 * Grid values put 'Color' at the end, as in 'GridTitleColor1'. TITLE runs 1 to 4, VALUE 1 to 2
	 * and FONT 1 to 4, and the declarations interleave these sets instead of listing each one in
	 * order.
	 */
	public static final String COLOR_REPORT_GRID_TOTAL_TITLE			= "GridTotalTitleColor";
	public static final String COLOR_REPORT_GRID_TOTAL_VALUE			= "GridTotalValueColor";
	public static final String COLOR_REPORT_GRID_TITLE1					= "GridTitleColor1";
	public static final String COLOR_REPORT_GRID_VALUE1					= "GridValueColor1";	
	public static final String COLOR_REPORT_GRID_TITLE2					= "GridTitleColor2";
	public static final String COLOR_REPORT_GRID_VALUE2					= "GridValueColor2";
	public static final String COLOR_REPORT_GRID_BACKGROUND				= "GridBackColor";
	public static final String COLOR_REPORT_GRID_FONT1					= "GridFontColor1";
	public static final String COLOR_REPORT_GRID_TITLE3					= "GridTitleColor3";
	public static final String COLOR_REPORT_GRID_FONT2					= "GridFontColor2";
	public static final String COLOR_REPORT_GRID_TITLE4					= "GridTitleColor4";
	public static final String COLOR_REPORT_GRID_FONT3					= "GridFontColor3";
	public static final String COLOR_REPORT_GRID_FONT4					= "GridFontColor4";
	/**
	 * Label value keys run 1 to 4 and follow the grid naming, with 'Color' last, as in
	 * 'LabelValueColor1'.
	 */
	public static final String COLOR_REPORT_LABEL_VALUE1				= "LabelValueColor1";	
	public static final String COLOR_REPORT_LABEL_VALUE2				= "LabelValueColor2";
	public static final String COLOR_REPORT_LABEL_VALUE3				= "LabelValueColor3";
	public static final String COLOR_REPORT_LABEL_VALUE4				= "LabelValueColor4";
	
	/**
	 * Unlike the LABEL keys above, these keep the color word in the value, as in
	 * 'ColorPerfRPTLabelLightBlue'. The two sets therefore use different strings even though their
	 * constant names end alike.
	 */
	public static final String COLOR_PERF_RPT_LABEL_HEADER				= "ColorPerfRPTLabelHeader";
	public static final String COLOR_PERF_RPT_LABEL_WHITE				= "ColorPerfRPTLabelWhite";    
	public static final String COLOR_PERF_RPT_LABEL_LIGHT_BLUE			= "ColorPerfRPTLabelLightBlue";   
	public static final String COLOR_PERF_RPT_LABEL_MID_BLUE			= "ColorPerfRPTLabelMidBlue";
	public static final String COLOR_PERF_RPT_LABEL_DARK_BLUE			= "ColorPerfRPTLabelDarkBlue";    
	
	/**
	 * In this group each value is the constant's own name, upper case with underscores, unlike the
	 * camel-case values elsewhere. For example, COLOR_DARK_GRAY has the value 'COLOR_DARK_GRAY'.
	 */
	public static final String COLOR_RED 			= "COLOR_RED";
	public static final String COLOR_LIGHT_GREEN 	= "COLOR_LIGHT_GREEN";
	public static final String COLOR_VIOLET 		= "COLOR_VIOLET";
	public static final String COLOR_LIGHT_BLUE 	= "COLOR_LIGHT_BLUE";
	public static final String COLOR_ORANGE 		= "COLOR_ORANGE";
	public static final String COLOR_GREEN 			= "COLOR_GREEN";
	public static final String COLOR_BLUE 			= "COLOR_BLUE";
	public static final String COLOR_GRAY 			= "COLOR_GRAY";
	public static final String COLOR_DARK_GRAY 		= "COLOR_DARK_GRAY";

	/**
	 * The theme font key and the two monitor group keys follow the 'Color' plus camel-case
	 * pattern.
	 */
	public static final String COLOR_THEME_FONT		                     = "ColorThemeFont";
	public static final String COLOR_MONITOR_GROUP_TITLE  	 	         = "ColorMonitorGroupTitle";
	public static final String COLOR_MONITOR_GROUP_NORMAL			     = "ColorMonitorGroupNormal";
	
	/**
	 * Dark gray theme keys. The two numbered keys have no underscore, while the others put an
	 * underscore after 'DarkGray', as in 'ColorThemeDarkGray_GridBG1'. TABHEADER_BG's value reads
	 * 'TabHeaerBG', and a lookup must use that exact text.
	 */
	public static final String COLOR_THEME_DARK_GRAY_1 = "ColorThemeDarkGray1";
	public static final String COLOR_THEME_DARK_GRAY_2 = "ColorThemeDarkGray2";
	public static final String COLOR_THEME_DARK_GRAY_COMPOSITE_BG = "ColorThemeDarkGray_CompositeBG";
	public static final String COLOR_THEME_DARK_GRAY_TABHEADER_BG = "ColorThemeDarkGray_TabHeaerBG";
	public static final String COLOR_THEME_DARK_GRAY_TABITEM_BG = "ColorThemeDarkGray_TabItemBG";
	public static final String COLOR_THEME_DARK_GRAY_TABBORDER = "ColorThemeDarkGray_TabBorder";
	public static final String COLOR_THEME_DARK_GRAY_CHART_BG = "ColorThemeDarkGray_ChartBG";
	public static final String COLOR_THEME_DARK_GRAY_GRIDBG1 = "ColorThemeDarkGray_GridBG1";
	public static final String COLOR_THEME_DARK_GRAY_GRIDBG2 = "ColorThemeDarkGray_GridBG2";
	public static final String COLOR_THEME_DARK_GRAY_GRIDBG3 = "ColorThemeDarkGray_GridBG3";
	public static final String COLOR_THEME_DARK_GRAY_GRIDFIXROW = "ColorThemeDarkGray_GridFixRow";
	public static final String COLOR_THEME_DARK_GRAY_GRIDNAVI = "ColorThemeDarkGray_GridNavi";
	public static final String COLOR_THEME_DARK_GRAY_GRIDALERT = "ColorThemeDarkGray_GridAlert";
	public static final String COLOR_THEME_DARK_GRAY_GRIDFOCUS = "ColorThemeDarkGray_GridFocus";
	public static final String COLOR_THEME_DARK_GRAY_GRIDLINE = "ColorThemeDarkGray_GridLine";
	
	
	
	/**
	 * These continue the dark gray set with the same underscore form. GRIDTEXT and GRIDTEXTFOCUS
	 * are separate keys, 'ColorThemeDarkGray_GridText' and 'ColorThemeDarkGray_GridTextFocus'.
	 */
	public static final String COLOR_THEME_DARK_GRAY_GRIDTEXT = "ColorThemeDarkGray_GridText";
	public static final String COLOR_THEME_DARK_GRAY_GRIDTEXTFOCUS = "ColorThemeDarkGray_GridTextFocus";
	public static final String COLOR_THEME_DARK_GRAY_TREETEXT = "ColorThemeDarkGray_TreeText";
	public static final String COLOR_THEME_DARK_GRAY_GROUPTEXTBG = "ColorThemeDarkGray_GroupTextBg";
	public static final String COLOR_THEME_DARK_GRAY_GROUPLINE = "ColorThemeDarkGray_GroupLine";
	public static final String COLOR_THEME_DARK_GRAY_VALUETEXT = "ColorThemeDarkGray_ValueText";
	public static final String COLOR_THEME_DARK_GRAY_CHART_BAND_BG = "ColorThemeDarkGray_ChartBandBg";
	/**
	 * The three alert keys cover NORMAL, CRITICAL and WARNING, one key per level, in the dark gray
	 * underscore form.
	 */
	public static final String COLOR_THEME_DARK_GRAY_ALERT_NORMAL = "ColorThemeDarkGray_AlertNormal";
	public static final String COLOR_THEME_DARK_GRAY_ALERT_CRITICAL = "ColorThemeDarkGray_AlertCritical";
	public static final String COLOR_THEME_DARK_GRAY_ALERT_WARNING = "ColorThemeDarkGray_AlertWarning";
	public static final String COLOR_THEME_DARK_GRAY_GRID_LINK = "ColorThemeDarkGray_GridLink";
	
	
	 
	/**
	 * Sepia theme values have no underscore after the theme word, as in 'ColorThemeSepiaGridBG1'.
	 * This differs from the dark gray set, so the two themes' keys cannot be built from one
	 * template.
	 */
	public static final String COLOR_THEME_SEPIA_1 = "ColorThemeSepia1";
	public static final String COLOR_THEME_SEPIA_2 = "ColorThemeSepia2";
	public static final String COLOR_THEME_SEPIA_COMPOSITE_BG = "ColorThemeSepiaCompositeBG";
	public static final String COLOR_THEME_SEPIA_GRID_HEADER_START = "ColorThemeSepiaGridHeaderStart";
	public static final String COLOR_THEME_SEPIA_GRID_HEADER_END = "ColorThemeSepiaGridHeaderEnd";
	public static final String COLOR_THEME_SEPIA_GRID_GROUP = "ColorThemeSepiaGridGroup";
	public static final String COLOR_THEME_SEPIA_TABHEADERBG = "ColorThemeSepiaTabHeaderBG";
	public static final String COLOR_THEME_SEPIA_GRIDHEADERLINE = "ColorThemeSepiaGridHeaderLine";
	public static final String COLOR_THEME_SEPIA_GRIDBG1 = "ColorThemeSepiaGridBG1";
	public static final String COLOR_THEME_SEPIA_GRIDBG2 = "ColorThemeSepiaGridBG2";
	public static final String COLOR_THEME_SEPIA_TREEBG = "ColorThemeSepiaTreeBG";
	public static final String COLOR_THEME_SEPIA_FONT = "ColorThemeSepiaFont";
	public static final String COLOR_THEME_SEPIA_INPUTBG = "ColorThemeSepiaInputBG";
	public static final String COLOR_THEME_SEPIA_CHARTBG = "ColorThemeSepiaChartBG";
	/**
	 * The sepia dialog keys are numbered 1 to 7. They are distinct from the unthemed
	 * COLOR_DIALOG_CONN keys below, because the value includes 'ThemeSepia'.
	 */
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN1 = "ColorThemeSepiaDialogConn1";
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN2 = "ColorThemeSepiaDialogConn2";
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN3 = "ColorThemeSepiaDialogConn3";
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN4 = "ColorThemeSepiaDialogConn4";
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN5 = "ColorThemeSepiaDialogConn5";
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN6 = "ColorThemeSepiaDialogConn6";
	public static final String COLOR_THEME_SEPIA_DIALOG_CONN7 = "ColorThemeSepiaDialogConn7";
	public static final String COLOR_THEME_SEPIA_GRIDITEMSELECT = "ColorThemeSepiaGridItemSelect";
	
	
	/**
	 * Twenty-six numbered keys, 1 to 26. Building 'ColorDialogConn' plus an index from 1 to 26
	 * gives one of these values, while index 0 or 27 gives a string that is not declared here.
	 */
	public static final String COLOR_DIALOG_CONN1 = "ColorDialogConn1";
	public static final String COLOR_DIALOG_CONN2 = "ColorDialogConn2";
	public static final String COLOR_DIALOG_CONN3 = "ColorDialogConn3";
	public static final String COLOR_DIALOG_CONN4 = "ColorDialogConn4";
	public static final String COLOR_DIALOG_CONN5 = "ColorDialogConn5";
	public static final String COLOR_DIALOG_CONN6 = "ColorDialogConn6";
	public static final String COLOR_DIALOG_CONN7 = "ColorDialogConn7";
	public static final String COLOR_DIALOG_CONN8 = "ColorDialogConn8";
	public static final String COLOR_DIALOG_CONN9 = "ColorDialogConn9";
	public static final String COLOR_DIALOG_CONN10 = "ColorDialogConn10";
	public static final String COLOR_DIALOG_CONN11 = "ColorDialogConn11";
	public static final String COLOR_DIALOG_CONN12 = "ColorDialogConn12";
	public static final String COLOR_DIALOG_CONN13 = "ColorDialogConn13";
	public static final String COLOR_DIALOG_CONN14 = "ColorDialogConn14";
	public static final String COLOR_DIALOG_CONN15 = "ColorDialogConn15";
	public static final String COLOR_DIALOG_CONN16 = "ColorDialogConn16";
	public static final String COLOR_DIALOG_CONN17 = "ColorDialogConn17";
	public static final String COLOR_DIALOG_CONN18 = "ColorDialogConn18";
	public static final String COLOR_DIALOG_CONN19 = "ColorDialogConn19";
	public static final String COLOR_DIALOG_CONN20 = "ColorDialogConn20";
	public static final String COLOR_DIALOG_CONN21 = "ColorDialogConn21";
	public static final String COLOR_DIALOG_CONN22 = "ColorDialogConn22";
	public static final String COLOR_DIALOG_CONN23 = "ColorDialogConn23";
	public static final String COLOR_DIALOG_CONN24 = "ColorDialogConn24";
	public static final String COLOR_DIALOG_CONN25 = "ColorDialogConn25";
	public static final String COLOR_DIALOG_CONN26 = "ColorDialogConn26";
	
	
	/**
	 * The blue theme has a single key here, with the value 'ColorThemeBlue1'.
	 */
	public static final String COLOR_THEME_BLUE_1 = "ColorThemeBlue1";
	
	/**
	 * The green and purple sets declare the same seven suffixes. Replacing 'Green' with 'Purple'
	 * in a value gives the matching key, for example 'ColorThemeGreenTree' becomes
	 * 'ColorThemePurpleTree'.
	 */
	public static final String COLOR_THEME_GREEN_1 = "ColorThemeGreen1";
	public static final String COLOR_THEME_GREEN_2 = "ColorThemeGreen2";
	public static final String COLOR_THEME_GREEN_GRID_HEADER = "ColorThemeGreenGridHeader";
	public static final String COLOR_THEME_GREEN_GRID_1 = "ColorThemeGreenGrid1";
	public static final String COLOR_THEME_GREEN_GRID_2 = "ColorThemeGreenGrid2";
	public static final String COLOR_THEME_GREEN_TREE = "ColorThemeGreenTree";
	public static final String COLOR_THEME_GREEN_TABHEADERBG = "ColorThemeGreenTabHeaderBG";
	
	public static final String COLOR_THEME_PURPLE_1 = "ColorThemePurple1";
	public static final String COLOR_THEME_PURPLE_2 = "ColorThemePurple2";
	public static final String COLOR_THEME_PURPLE_GRID_HEADER = "ColorThemePurpleGridHeader";
	public static final String COLOR_THEME_PURPLE_GRID_1 = "ColorThemePurpleGrid1";
	public static final String COLOR_THEME_PURPLE_GRID_2 = "ColorThemePurpleGrid2";
	public static final String COLOR_THEME_PURPLE_TREE = "ColorThemePurpleTree";
	public static final String COLOR_THEME_PURPLE_TABHEADERBG = "ColorThemePurpleTabHeaderBG";
	
	/**
	 * Dark blue theme keys for tabs, borders, body, grid and alert header. Where a numbered
	 * variant exists, as with TABTEXT and TABTEXT2 or TABHEADERBG1 to TABHEADERBG3, each number is
	 * a separate key.
	 */
	public static final String COLOR_THEME_DARK_BLUE_ACTIVETABTEXT = "ColorThemeDarkBlueActiveTabText";
	public static final String COLOR_THEME_DARK_BLUE_TABTEXT = "ColorThemeDarkBlueTabText";
	public static final String COLOR_THEME_DARK_BLUE_TABTEXT2 = "ColorThemeDarkBlueTabText2";
	public static final String COLOR_THEME_DARK_BLUE_ACTIVETABBORDER = "ColorThemeDarkBlueActiveTabBorder";
	public static final String COLOR_THEME_DARK_BLUE_TABBORDER = "ColorThemeDarkBlueTabBorder";
	public static final String COLOR_THEME_DARK_BLUE_BODYBG = "ColorThemeDarkBlueBodyBackground";
	public static final String COLOR_THEME_DARK_BLUE_BORDER = "ColorThemeDarkBlueBorder";
	/**
	 * CRITICALBORDER and WARNINGBORDER are separate keys from the plain BORDER key, so each level
	 * can be looked up on its own.
	 */
	public static final String COLOR_THEME_DARK_BLUE_CRITICALBORDER = "ColorThemeDarkBlueCriticalBorder";
	public static final String COLOR_THEME_DARK_BLUE_WARNINGBORDER = "ColorThemeDarkBlueWarningBorder";
	public static final String COLOR_THEME_DARK_BLUE_COMPOSITE = "ColorThemeDarkBlueComposite";
	public static final String COLOR_THEME_DARK_BLUE_ACTIVETABBG = "ColorThemeDarkBlueActiveTabBG";
	public static final String COLOR_THEME_DARK_BLUE_ACTIVETABBG2 = "ColorThemeDarkBlueActiveTabBG2";
	public static final String COLOR_THEME_DARK_BLUE_TABHEADERBG1 = "ColorThemeDarkBlueTabHeaderBG1";
	public static final String COLOR_THEME_DARK_BLUE_TABHEADERBG2 = "ColorThemeDarkBlueTabHeaderBG2";
	public static final String COLOR_THEME_DARK_BLUE_TABHEADERBG3 = "ColorThemeDarkBlueTabHeaderBG3";
	public static final String COLOR_THEME_DARK_BLUE_GRIDHEADER = "ColorThemeDarkBlueGridHeader";
	public static final String COLOR_THEME_DARK_BLUE_GRIDHEADERSTART = "ColorThemeDarkBlueGridHeaderStart";
	public static final String COLOR_THEME_DARK_BLUE_GRID1 = "ColorThemeDarkBlueGrid1";
	public static final String COLOR_THEME_DARK_BLUE_GRIDFONT = "ColorThemeDarkBlueGridFont";
	public static final String COLOR_THEME_DARK_BLUE_GRIDBORDER = "ColorThemeDarkBlueGridBorder";
	public static final String COLOR_THEME_DARK_BLUE_ALERTHEADERBG = "ColorThemeDarkBlueAlertHeaderBg";
	

	
	/**
	 * The Java name is spelled SCOLL while the value reads 'ColorScrollBackground'. Code must
	 * refer to the constant by the name as written.
	 */
	public static final String COLOR_SCOLL_BACKGROUND		            =	"ColorScrollBackground";
	
	
	/**
	 * These are declared under the green theme prefix, but the values 'ColorGridDelta1' and
	 * 'ColorGridDelta2' contain no theme word.
	 */
	public static final String COLOR_THEME_GREEN_GRID_DELTA1 = "ColorGridDelta1";
	public static final String COLOR_THEME_GREEN_GRID_DELTA2 = "ColorGridDelta2";
	
	/**
	 * The eight chart keys differ only in the third number, from 0 to 7: 'ColorChartV5_7_' plus n
	 * plus '_0' for n from 0 to 7 covers the whole set. Those numbers are just text in the key and
	 * are not parsed here.
	 */
	public static final String COLOR_CHART_V5_7_0_0 = "ColorChartV5_7_0_0";
	public static final String COLOR_CHART_V5_7_1_0 = "ColorChartV5_7_1_0";
	public static final String COLOR_CHART_V5_7_2_0 = "ColorChartV5_7_2_0";
	public static final String COLOR_CHART_V5_7_3_0 = "ColorChartV5_7_3_0";
	public static final String COLOR_CHART_V5_7_4_0 = "ColorChartV5_7_4_0";
	public static final String COLOR_CHART_V5_7_5_0 = "ColorChartV5_7_5_0";
	public static final String COLOR_CHART_V5_7_6_0 = "ColorChartV5_7_6_0";
	public static final String COLOR_CHART_V5_7_7_0 = "ColorChartV5_7_7_0";
	
	/**
	 * The cursor keys have no 'Color' prefix and put 'Cursor' last, as in 'InsertCursor'. They are
	 * separate from COLOR_CURSOR, whose value is 'ColorCursor'.
	 */
	public static final String COLOR_CURSOR_INSERT = "InsertCursor";
	public static final String COLOR_CURSOR_OVERWRITE = "OverwriteCursor";
	
	/**
	 * Eight keys whose values all start with 'ColorThemeUnknown'. The grid keys cover two
	 * backgrounds, select, filter and two total keys, and the composite background key comes in 1
	 * and 2 variants.
	 */
	public static final String COLOR_THEME_UNKNOWN_GRID1 = "ColorThemeUnknownGrid1";
	public static final String COLOR_THEME_UNKNOWN_GRID2 = "ColorThemeUnknownGrid2";
	public static final String COLOR_THEME_UNKNOWN_GRID_SELECT = "ColorThemeUnknownGridSelect";
	public static final String COLOR_THEME_UNKNOWN_GRID_FILTER = "ColorThemeUnknownGridFilter";
	public static final String COLOR_THEME_UNKNOWN_GRID_TOTALFIRST = "ColorThemeUnknownGridTotalFirst";
	public static final String COLOR_THEME_UNKNOWN_GRID_TOTALOTHER = "ColorThemeUnknownGridTotalOther";
	public static final String COLOR_THEME_UNKNOWN_COMPOSITEBG1 = "ColorThemeUnknownCompositeBG1";
	public static final String COLOR_THEME_UNKNOWN_COMPOSITEBG2 = "ColorThemeUnknownCompositeBG2";
}
