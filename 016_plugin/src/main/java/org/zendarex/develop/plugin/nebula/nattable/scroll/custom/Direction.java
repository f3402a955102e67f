package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

/**
 * The axis a custom scroll bar scrolls along.
 */
public enum Direction {
	/**
	 * HORIZONTAL is chosen only when the style has SWT.HORIZONTAL; any other style gives VERTICAL.
	 */
	HORIZONTAL, VERTICAL
}
