/*
 * Lists relative resource paths for tray icons: three PNG icons whose file names differ only in
 * colour, and five GIF icons for close, history and three message levels.
 */
package org.zendarex.develop.plugin.factory.image;

/**
 * As interface fields, these are implicitly public, static and final.
 */
public interface ImageTrayConstants {

	/** 运行图标 */
	public static final String IMAGE_GRAY = "icons/tray/XpertMon_Gray_16.png";
	/** 运行图标 */
	public static final String IMAGE_BLUE = "icons/tray/XpertMon_Blue_16.png";
	/** 运行图标 */
	public static final String IMAGE_RED = "icons/tray/XpertMon_Red_16.png";
	/** 关闭图标 */
	public static final String IMAGE_TRAY_CLOSE = "icons/tray/tray_close.gif";
	/** 历史图标 */
	public static final String IMAGE_SHOW_HISTORY = "icons/tray/show_history.gif";					
	/** 报警图标 */
	public static final String IMAGE_MSG_CRIITCAL = "icons/tray/show_error.gif";
	/** 报警图标 */
	public static final String IMAGE_MSG_WARNING = "icons/tray/show_warn.gif";
	/** 信息图标 */
	public static final String IMAGE_MSG_NORMAL = "icons/tray/show_norm.gif";
}
