package org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util;

import org.eclipse.swt.events.MouseEvent;

/**
 * Tracks a press on a click control: releasing inside runs the action once; leaving the control
 * ends the press, which also stops the repeat timer.
 */
public class ClickTracker extends MouseDownTracker {

	public void onMouseExit() {
		// Leaving ends the press, so a later release outside does not run the action.
		reset();
	}

	public void onMouseUp(MouseEvent event, Runnable action) {
		handleMouseUp(event, action);
	}
}
