/*
 * Defines the relative resource paths of the application's icon images as string constants. Each
 * path joins a directory constant, which is ICONS_ROOT plus a subfolder name, with a file name.
 * Every operand is a compile-time constant, so each result is one too: it is fixed when compiled
 * and copied into any class that reads it. Nothing here loads or checks a file, so a path works
 * only if an image with exactly that name exists where the consumer looks for it. The explicit
 * public static final modifiers match what interface fields get implicitly.
 */
package com.lormebex.colors;

/**
 * Contains the icon paths in the project.
 */
public interface IconPaths {

	/**
	 * Every directory constant ends with a slash and file constants append a bare file name, so no
	 * separator is needed between them. ICONS_ROOT has no leading slash.
	 */
	public static final String ICONS_ROOT = "icons/";
	/**
	 * Worked example: ITEMS_DIR is "icons/" + "items/" = "icons/items/", and SIMPLE_THOUGHT_NEW
	 * below becomes "icons/items/simpleThoughtNew.png".
	 */
	public static final String ITEMS_DIR = ICONS_ROOT + "items/";
	public static final String APPS_DIR = ICONS_ROOT + "apps/";
	/**
	 * In this file only the sixteen editor formatting icons are built on EDITOR_DIR.
	 */
	public static final String EDITOR_DIR = ICONS_ROOT + "editor/";
	/**
	 * In this file only the two banner constants are built on WIZARD_DIR.
	 */
	public static final String WIZARD_DIR = ICONS_ROOT + "wizard/";
	public static final String FILES_DIR = ICONS_ROOT + "files/";
	/**
	 * The twenty constants built on MARKER_DIR all name .gif files. They are the only entries here
	 * that are not .png.
	 */
	public static final String MARKER_DIR = ICONS_ROOT + "marker/";

	/**
	 * ICON_64 and ICON_48 sit directly under ICONS_ROOT rather than in a subfolder, so their paths
	 * have one level fewer than the rest. For example, ICON_64 is "icons/icon-64.png".
	 */
	public static final String ICON_64 = ICONS_ROOT + "icon-64.png";
	public static final String ICON_48 = ICONS_ROOT + "icon-48.png";

	// simple thought icons
	public static final String SIMPLE_THOUGHT_NEW = ITEMS_DIR + "simpleThoughtNew.png";
	/**
	 * The four simple thought variants append the qualifiers WithAtt and Grey to the base name
	 * simpleThoughtNew, with Grey always last. The constant names spell the same qualifiers in the
	 * same order.
	 */
	public static final String SIMPLE_THOUGHT_NEW_WITH_ATT = ITEMS_DIR + "simpleThoughtNewWithAtt.png";
	public static final String SIMPLE_THOUGHT_NEW_GREY = ITEMS_DIR + "simpleThoughtNewGrey.png";
	public static final String SIMPLE_THOUGHT_NEW_WITH_ATT_GREY = ITEMS_DIR + "simpleThoughtNewWithAttGrey.png";

	// app icons
	public static final String APP_ADD = APPS_DIR + "add.png";
	public static final String APP_COLLECTION = APPS_DIR + "collection.png";
	@Deprecated
	public static final String APP_PAGE_GREEN = APPS_DIR + "page_green.png";

	// project thought icons
	public static final String PROJECT_THOUGHT = ITEMS_DIR + "projectThought.png";
	/**
	 * The sixteen project thought constants share the base name projectThought and add qualifiers
	 * in a fixed order: Progress or Complete first, then High, then WithAtt, then Grey. WithAtt
	 * appears only with the plain and High forms.
	 */
	public static final String PROJECT_THOUGHT_WITH_ATT = ITEMS_DIR + "projectThoughtWithAtt.png";
	public static final String PROJECT_THOUGHT_GREY = ITEMS_DIR + "projectThoughtGrey.png";
	public static final String PROJECT_THOUGHT_WITH_ATT_GREY = ITEMS_DIR + "projectThoughtWithAttGrey.png";
	/**
	 * Worked example: PROJECT_THOUGHT_PROGRESS_HIGH_GREY is "icons/items/" +
	 * "projectThoughtProgressHighGrey.png", with the qualifiers in the order Progress, High, Grey.
	 */
	public static final String PROJECT_THOUGHT_PROGRESS_HIGH_GREY = ITEMS_DIR + "projectThoughtProgressHighGrey.png";
	public static final String PROJECT_THOUGHT_PROGRESS_GREY = ITEMS_DIR + "projectThoughtProgressGrey.png";
	public static final String PROJECT_THOUGHT_PROGRESS_HIGH = ITEMS_DIR + "projectThoughtProgressHigh.png";
	public static final String PROJECT_THOUGHT_PROGRESS = ITEMS_DIR + "projectThoughtProgress.png";
	public static final String PROJECT_THOUGHT_HIGH = ITEMS_DIR + "projectThoughtHigh.png";
	public static final String PROJECT_THOUGHT_HIGH_WITH_ATT = ITEMS_DIR + "projectThoughtHighWithAtt.png";
	public static final String PROJECT_THOUGHT_HIGH_GREY = ITEMS_DIR + "projectThoughtHighGrey.png";
	public static final String PROJECT_THOUGHT_HIGH_WITH_ATT_GREY = ITEMS_DIR + "projectThoughtHighWithAttGrey.png";
	/**
	 * The Complete forms combine only with High and Grey, giving four constants from
	 * projectThoughtComplete to projectThoughtCompleteHighGrey.
	 */
	public static final String PROJECT_THOUGHT_COMPLETE = ITEMS_DIR + "projectThoughtComplete.png";
	public static final String PROJECT_THOUGHT_COMPLETE_HIGH = ITEMS_DIR + "projectThoughtCompleteHigh.png";
	public static final String PROJECT_THOUGHT_COMPLETE_GREY = ITEMS_DIR + "projectThoughtCompleteGrey.png";
	public static final String PROJECT_THOUGHT_COMPLETE_HIGH_GREY = ITEMS_DIR + "projectThoughtCompleteHighGrey.png";

	// event thought icons
	public static final String EVENT_THOUGHT = ITEMS_DIR + "eventThought.png";
	/**
	 * The event thought set has the same four forms as the simple set: plain, Grey, WithAtt and
	 * WithAttGrey. Here it is declared with GREY before WITH_ATT, and the order of declarations
	 * has no effect on the values.
	 */
	public static final String EVENT_THOUGHT_GREY = ITEMS_DIR + "eventThoughtGrey.png";
	public static final String EVENT_THOUGHT_WITH_ATT = ITEMS_DIR + "eventThoughtWithAtt.png";
	public static final String EVENT_THOUGHT_WITH_ATT_GREY = ITEMS_DIR + "eventThoughtWithAttGrey.png";

	// task icons
	public static final String TASK_THOUGHT = ITEMS_DIR + "taskThought.png";
	/**
	 * For each project thought constant there is a task thought constant with the same qualifier
	 * suffix, sixteen in each set. Only the base name differs, taskThought instead of
	 * projectThought.
	 */
	public static final String TASK_THOUGHT_GREY = ITEMS_DIR + "taskThoughtGrey.png";
	public static final String TASK_THOUGHT_WITH_ATT = ITEMS_DIR + "taskThoughtWithAtt.png";
	public static final String TASK_THOUGHT_WITH_ATT_GREY = ITEMS_DIR + "taskThoughtWithAttGrey.png";
	public static final String TASK_THOUGHT_PROGRESS_HIGH_GREY = ITEMS_DIR + "taskThoughtProgressHighGrey.png";
	public static final String TASK_THOUGHT_PROGRESS_GREY = ITEMS_DIR + "taskThoughtProgressGrey.png";
	public static final String TASK_THOUGHT_PROGRESS_HIGH = ITEMS_DIR + "taskThoughtProgressHigh.png";
	public static final String TASK_THOUGHT_PROGRESS = ITEMS_DIR + "taskThoughtProgress.png";
	public static final String TASK_THOUGHT_HIGH = ITEMS_DIR + "taskThoughtHigh.png";
	public static final String TASK_THOUGHT_HIGH_GREY = ITEMS_DIR + "taskThoughtHighGrey.png";
	public static final String TASK_THOUGHT_HIGH_WITH_ATT = ITEMS_DIR + "taskThoughtHighWithAtt.png";
	public static final String TASK_THOUGHT_HIGH_WITH_ATT_GREY = ITEMS_DIR + "taskThoughtHighWithAttGrey.png";
	public static final String TASK_THOUGHT_COMPLETE = ITEMS_DIR + "taskThoughtComplete.png";
	public static final String TASK_THOUGHT_COMPLETE_HIGH = ITEMS_DIR + "taskThoughtCompleteHigh.png";
	public static final String TASK_THOUGHT_COMPLETE_GREY = ITEMS_DIR + "taskThoughtCompleteGrey.png";
	public static final String TASK_THOUGHT_COMPLETE_HIGH_GREY = ITEMS_DIR + "taskThoughtCompleteHighGrey.png";

	// other icons
	public static final String APP_BIN = APPS_DIR + "bin.png";
	/**
	 * Spelling style varies from file to file, for example thought-tree, collapseall, expandAll
	 * and refresh_disabled. Each value must be copied exactly, because resource lookups inside a
	 * jar, and on case-sensitive file systems, treat letter case and separators as part of the
	 * name.
	 */
	public static final String APP_THOUGHT_TREE = APPS_DIR + "thought-tree.png";
	public static final String APP_INFORMATION = APPS_DIR + "information.png";
	public static final String APP_REFRESH = APPS_DIR + "refresh.png";
	/**
	 * The disabled refresh icon is a separate image file, not one derived from APP_REFRESH.
	 */
	public static final String APP_REFRESH_DISABLED = APPS_DIR + "refresh_disabled.png";
	public static final String APP_COLLAPSE_ALL = APPS_DIR + "collapseall.png";
	public static final String APP_EXPAND_ALL = APPS_DIR + "expandAll.png";

	/**
	 * The toolbar background image lives in APPS_DIR alongside the app icons, so it follows the
	 * same path rule.
	 */
	public static final String APP_TOOLBAR_BACKGROUND = APPS_DIR + "toolbar-background.png";

	/**
	 * The sort-by-creation, sort-by-modification and sort-by-view files here are also named by the
	 * ALT_SORT_BY_ constants further down.
	 */
	public static final String APP_SORT_BY_CREATION = APPS_DIR + "sort-by-creation.png";
	public static final String APP_SORT_BY_MODIFICATION = APPS_DIR + "sort-by-modification.png";
	public static final String APP_SORT_BY_VIEW = APPS_DIR + "sort-by-view.png";
	public static final String APP_SORT_BY_NAME = APPS_DIR + "sort-by-name.png";
	public static final String APP_SORT_BY_COLOR = APPS_DIR + "sort-by-color.png";
	public static final String APP_COLOR_SWATCH = APPS_DIR + "color_swatch.png";
	public static final String APP_SORT_BY_OWN = APPS_DIR + "sort-by-own.png";
	/**
	 * The file name keeps its capital letters, ST-icon-wb-50.png, so a lowercase version of it
	 * would name a different resource.
	 */
	public static final String APP_ST_ICON_WB_50 = APPS_DIR + "ST-icon-wb-50.png";
	public static final String APP_DELETE = APPS_DIR + "delete.png";
	public static final String APP_TAG = APPS_DIR + "tag.png";
	public static final String APP_SORT_BY_TAG_USAGE = APPS_DIR + "sort-by-tag-usage.png";
	public static final String APP_CALENDAR_PLUS = APPS_DIR + "calendar-plus.png";
	public static final String APP_CALENDAR_SELECT = APPS_DIR + "calendar-select.png";
	public static final String APP_ATTACH = APPS_DIR + "attach.png";
	public static final String APP_VERSIONS = APPS_DIR + "versions.png";
	public static final String APP_BULLET_ERROR = APPS_DIR + "bullet_error.png";
	public static final String APP_WORLD = APPS_DIR + "world.png";
	public static final String APP_ARROW_REFRESH = APPS_DIR + "arrow_refresh.png";
	public static final String APP_EXCLAMATION = APPS_DIR + "exclamation.png";
	public static final String APP_LOCK_EXCLAMATION = APPS_DIR + "lock-exclamation.png";
	/**
	 * This file is separate from the one named by APP_INFORMATION, information.png, so the two
	 * constants name different resources.
	 */
	public static final String APP_INFORMATION_BIG = APPS_DIR + "information-big.png";

	// editor
	public static final String EDITOR_TEXT_BOLD = EDITOR_DIR + "text_bold.png";
	/**
	 * Each editor file name is the constant name without EDITOR_, in lowercase snake_case. For
	 * example, EDITOR_TEXT_INDENT_REMOVE gives "icons/editor/text_indent_remove.png".
	 */
	public static final String EDITOR_TEXT_ITALIC = EDITOR_DIR + "text_italic.png";
	public static final String EDITOR_TEXT_UNDERLINE = EDITOR_DIR + "text_underline.png";
	public static final String EDITOR_TEXT_STRIKETHROUGH = EDITOR_DIR + "text_strikethrough.png";
	public static final String EDITOR_TEXT_ALIGN_LEFT = EDITOR_DIR + "text_align_left.png";
	public static final String EDITOR_TEXT_ALIGN_RIGHT = EDITOR_DIR + "text_align_right.png";
	public static final String EDITOR_TEXT_ALIGN_CENTER = EDITOR_DIR + "text_align_center.png";
	public static final String EDITOR_TEXT_ALIGN_JUSTIFY = EDITOR_DIR + "text_align_justify.png";
	public static final String EDITOR_LINK = EDITOR_DIR + "link.png";
	public static final String EDITOR_LINK_DELETE = EDITOR_DIR + "link_delete.png";
	public static final String EDITOR_TEXT_LIST_BULLETS = EDITOR_DIR + "text_list_bullets.png";
	public static final String EDITOR_TEXT_LIST_NUMBERS = EDITOR_DIR + "text_list_numbers.png";
	public static final String EDITOR_STYLE = EDITOR_DIR + "style.png";
	public static final String EDITOR_TEXT_INDENT_REMOVE = EDITOR_DIR + "text_indent_remove.png";
	public static final String EDITOR_TEXT_INDENT = EDITOR_DIR + "text_indent.png";
	public static final String EDITOR_PAINTBRUSH = EDITOR_DIR + "paintbrush.png";

	/**
	 * These three hold exactly the same strings as APP_SORT_BY_CREATION, APP_SORT_BY_MODIFICATION
	 * and APP_SORT_BY_VIEW. Equal constant strings are interned, so each pair is the same String
	 * instance, and neither == nor equals can tell which constant a value came from.
	 */
	public static final String ALT_SORT_BY_CREATION = APPS_DIR + "sort-by-creation.png";
	public static final String ALT_SORT_BY_MODIFICATION = APPS_DIR + "sort-by-modification.png";
	public static final String ALT_SORT_BY_VIEW = APPS_DIR + "sort-by-view.png";
	public static final String APP_OUTGOING_LINKS = APPS_DIR + "outgoing-links.png";
	public static final String APP_INCOMING_LINKS = APPS_DIR + "incomming-links.png";
	public static final String APP_KEYBOARD = APPS_DIR + "keyboard.png";
	public static final String APP_HOURGLASS = APPS_DIR + "hourglass.png";
	public static final String APP_PRINTER = APPS_DIR + "printer.png";
	/**
	 * The three attachment icons share the prefix attachment_ and differ only in the action word
	 * that follows it.
	 */
	public static final String APP_ATTACHMENT_OPEN = APPS_DIR + "attachment_open.png";
	public static final String APP_ATTACHMENT_EDIT = APPS_DIR + "attachment_edit.png";
	public static final String APP_ATTACHMENT_EXPORT = APPS_DIR + "attachment_export.png";
	public static final String APP_ZOOM_IN = APPS_DIR + "zoom_in.png";
	public static final String APP_ZOOM_OUT = APPS_DIR + "zoom_out.png";
	public static final String APP_PAGE_WHITE_ERROR = APPS_DIR + "page_white_error.png";

	/**
	 * showValue.png is camelCase, while the other three show icons use hyphens, so the names
	 * cannot be derived from one another.
	 */
	public static final String APP_SHOW_VALUE = APPS_DIR + "showValue.png";
	public static final String APP_SHOW_END = APPS_DIR + "show-end.png";
	public static final String APP_SHOW_CURRENT = APPS_DIR + "show-current.png";
	public static final String APP_SHOW_START = APPS_DIR + "show-start.png";

	// files icons
	public static final String FILE_EXT_7Z = FILES_DIR + "file_extension_7z.png";
	/**
	 * Each extension icon is "file_extension_" plus the lowercase extension plus ".png". For
	 * example, FILE_EXT_TGZ is "icons/files/file_extension_tgz.png". These run alphabetically by
	 * extension up to ZIP, and FILE_EXT_RAR follows later.
	 */
	public static final String FILE_EXT_AI = FILES_DIR + "file_extension_ai.png";
	public static final String FILE_EXT_BIN = FILES_DIR + "file_extension_bin.png";
	public static final String FILE_EXT_BMP = FILES_DIR + "file_extension_bmp.png";
	public static final String FILE_EXT_CRD = FILES_DIR + "file_extension_crd.png";
	public static final String FILE_EXT_DIVX = FILES_DIR + "file_extension_divx.png";
	public static final String FILE_EXT_DLL = FILES_DIR + "file_extension_dll.png";
	public static final String FILE_EXT_DMG = FILES_DIR + "file_extension_dmg.png";
	public static final String FILE_EXT_DOC = FILES_DIR + "file_extension_doc.png";
	public static final String FILE_EXT_EPS = FILES_DIR + "file_extension_eps.png";
	public static final String FILE_EXT_EXE = FILES_DIR + "file_extension_exe.png";
	public static final String FILE_EXT_GIF = FILES_DIR + "file_extension_gif.png";
	public static final String FILE_EXT_GZ = FILES_DIR + "file_extension_gz.png";
	public static final String FILE_EXT_HTML = FILES_DIR + "file_extension_html.png";
	public static final String FILE_EXT_JAR = FILES_DIR + "file_extension_jar.png";
	public static final String FILE_EXT_JPG = FILES_DIR + "file_extension_jpg.png";
	public static final String FILE_EXT_MDB = FILES_DIR + "file_extension_mdb.png";
	public static final String FILE_EXT_MID = FILES_DIR + "file_extension_mid.png";
	public static final String FILE_EXT_MOV = FILES_DIR + "file_extension_mov.png";
	public static final String FILE_EXT_MP4 = FILES_DIR + "file_extension_mp4.png";
	public static final String FILE_EXT_OGG = FILES_DIR + "file_extension_ogg.png";
	public static final String FILE_EXT_PDF = FILES_DIR + "file_extension_pdf.png";
	public static final String FILE_EXT_PNG = FILES_DIR + "file_extension_png.png";
	public static final String FILE_EXT_PSD = FILES_DIR + "file_extension_psd.png";
	public static final String FILE_EXT_PUB = FILES_DIR + "file_extension_pub.png";
	public static final String FILE_EXT_RTF = FILES_DIR + "file_extension_rtf.png";
	public static final String FILE_EXT_TGZ = FILES_DIR + "file_extension_tgz.png";
	public static final String FILE_EXT_TIF = FILES_DIR + "file_extension_tif.png";
	public static final String FILE_EXT_TTF = FILES_DIR + "file_extension_ttf.png";
	public static final String FILE_EXT_TXT = FILES_DIR + "file_extension_txt.png";
	public static final String FILE_EXT_WMV = FILES_DIR + "file_extension_wmv.png";
	public static final String FILE_EXT_XLS = FILES_DIR + "file_extension_xls.png";
	public static final String FILE_EXT_ZIP = FILES_DIR + "file_extension_zip.png";
	/**
	 * This constant, FILE_MUSIC and FILE_PAGE_WHITE are in the files folder but do not follow the
	 * file_extension_ pattern.
	 */
	public static final String FILE_PAGE_WHITE_CODE_RED = FILES_DIR + "page_white_code_red.png";
	public static final String FILE_EXT_RAR = FILES_DIR + "file_extension_rar.png";
	public static final String FILE_MUSIC = FILES_DIR + "music.png";

	public static final String FILE_PAGE_WHITE = FILES_DIR + "page_white.png";

	// more app icons
	public static final String APP_CHART_BAR = APPS_DIR + "chart_bar.png";

	// wizards
	public static final String WIZARD_EXPORT_BANNER = WIZARD_DIR + "export-banner.png";
	/**
	 * The export and import banners differ only in their first word. Both resolve under
	 * "icons/wizard/".
	 */
	public static final String WIZARD_IMPORT_BANNER = WIZARD_DIR + "import-banner.png";

	// lock
	public static final String APP_LOCK = APPS_DIR + "lock.png";
	/**
	 * Like APP_LOCK_EXCLAMATION above, the open lock uses a hyphenated name built on lock, here
	 * lock-open.png.
	 */
	public static final String APP_LOCK_OPEN = APPS_DIR + "lock-open.png";

	// other
	public static final String APP_GADGETS_007 = APPS_DIR + "Gadgets_007.png";

	// markers
	public static final String MARKER_DARK_ORANGE = MARKER_DIR + "darkOrange.gif";
	/**
	 * The markers come in dark and light pairs for nine colours, while white has a plain form and
	 * a dark form. File names are camelCase .gif files, for example MARKER_DARK_ORANGE is
	 * "icons/marker/darkOrange.gif".
	 */
	public static final String MARKER_LIGHT_ORANGE = MARKER_DIR + "lightOrange.gif";
	/**
	 * White has no light form. MARKER_WHITE and MARKER_DARK_WHITE make up its pair.
	 */
	public static final String MARKER_WHITE = MARKER_DIR + "white.gif";
	public static final String MARKER_DARK_WHITE = MARKER_DIR + "darkWhite.gif";
	public static final String MARKER_DARK_BLUE = MARKER_DIR + "darkBlue.gif";
	public static final String MARKER_LIGHT_BLUE = MARKER_DIR + "lightBlue.gif";
	public static final String MARKER_DARK_CYAN = MARKER_DIR + "darkCyan.gif";
	public static final String MARKER_LIGHT_CYAN = MARKER_DIR + "lightCyan.gif";
	public static final String MARKER_DARK_GREEN = MARKER_DIR + "darkGreen.gif";
	public static final String MARKER_LIGHT_GREEN = MARKER_DIR + "lightGreen.gif";
	public static final String MARKER_DARK_MAGENTA = MARKER_DIR + "darkMagenta.gif";
	public static final String MARKER_LIGHT_MAGENTA = MARKER_DIR + "lightMagenta.gif";
	public static final String MARKER_DARK_PINK = MARKER_DIR + "darkPink.gif";
	public static final String MARKER_LIGHT_PINK = MARKER_DIR + "lightPink.gif";
	public static final String MARKER_DARK_RED = MARKER_DIR + "darkRed.gif";
	public static final String MARKER_LIGHT_RED = MARKER_DIR + "lightRed.gif";
	public static final String MARKER_DARK_YELLOW = MARKER_DIR + "darkYellow.gif";
	public static final String MARKER_LIGHT_YELLOW = MARKER_DIR + "lightYellow.gif";
	/**
	 * The grey pair is the last pair of markers, so the file ends with twenty marker constants in
	 * all.
	 */
	public static final String MARKER_DARK_GREY = MARKER_DIR + "darkGrey.gif";
	public static final String MARKER_LIGHT_GREY = MARKER_DIR + "lightGrey.gif";

}
