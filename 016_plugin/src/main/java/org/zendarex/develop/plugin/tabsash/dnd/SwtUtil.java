package org.zendarex.develop.plugin.tabsash.dnd;

import org.eclipse.swt.widgets.Control;

/**
 * Small checks on SWT controls.
 */
public class SwtUtil {

	/** True for a null or disposed control. */
	public static boolean isDisposed(Control c) {
		// A null control counts as disposed, so one check covers both.
		return c == null || c.isDisposed();
	}
}
