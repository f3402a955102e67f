/*
 * Records a left-button press and, on mouse up, runs a callback only if that press was recorded
 * and the release point lies within the widget's bounds. The pressed state is cleared afterwards
 * even if the callback throws.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public class MouseDownTracker {
	public static final int LEFT_BUTTON = 1;

	private boolean pressed;

	public boolean isPressed() {
		return pressed;
	}

	public void onMouseDown(final MouseEvent event) {
		if (event.button == LEFT_BUTTON) {
			pressed = true;
		}
	}

	public void reset() {
		this.pressed = false;
	}
	
	public void handleMouseUp(final MouseEvent event, final Runnable runnable) {
		try {
			runIfInside(event, runnable);
		} finally {
			reset();
		}
	}

	private void runIfInside(final MouseEvent event, final Runnable runnable) {
		if (pressed && isInside(event)) {
			runnable.run();
		}
	}

	/**
	 * The coordinates are relative to the widget, and both edges count as inside. Example: for a
	 * size of 100x20, x=100 and y=20 still count as inside.
	 */
	private static boolean isInside(MouseEvent event) {
		Point size = ((Control) event.widget).getSize();
		if (event.x >= 0 && event.x <= size.x) {
			if (event.y >= 0 && event.y <= size.y) {
				return true;
			}
		}
		return false;
	}
}
