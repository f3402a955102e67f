/*
 * Two parallel sets of scroll icon paths. The first set sits under icons/scroll, and the second
 * has the same six file names under icons/scroll/old. Choosing a set only changes the folder.
 */
package org.zendarex.develop.plugin.factory.image;

public interface ImageScrollConstants {
	public final static String IMAGE_SCROLL_DOWN = "icons/scroll/scroll_down.png";
	public final static String IMAGE_SCROLL_UP = "icons/scroll/scroll_up.png";
	public final static String IMAGE_SCROLL_LEFT = "icons/scroll/scroll_left.png";
	public final static String IMAGE_SCROLL_RIGHT = "icons/scroll/scroll_right.png";
	public final static String IMAGE_SCROLL_HORIZONTAL_SMALL = "icons/scroll/scroll_horizontal_small.png";
	/**
	 * The constant name is spelled VERTIVAL while the file is scroll_vertical_small.png. Code must
	 * refer to the constant as spelled.
	 */
	public final static String IMAGE_SCROLL_VERTIVAL_SMALL = "icons/scroll/scroll_vertical_small.png";

	/**
	 * Each OLD constant mirrors the constant above with the same suffix, differing only by the old
	 * subfolder.
	 */
	public final static String IMAGE_SCROLL_OLD_DOWN = "icons/scroll/old/scroll_down.png";
	public final static String IMAGE_SCROLL_OLD_UP = "icons/scroll/old/scroll_up.png";
	public final static String IMAGE_SCROLL_OLD_LEFT = "icons/scroll/old/scroll_left.png";
	public final static String IMAGE_SCROLL_OLD_RIGHT = "icons/scroll/old/scroll_right.png";
	public final static String IMAGE_SCROLL_OLD_HORIZONTAL_SMALL = "icons/scroll/old/scroll_horizontal_small.png";
	public final static String IMAGE_SCROLL_OLD_VERTIVAL_SMALL = "icons/scroll/old/scroll_vertical_small.png";
}
