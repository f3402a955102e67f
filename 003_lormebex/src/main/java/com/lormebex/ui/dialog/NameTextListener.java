/*
 * Re-runs EditThoughtSafeDialog's name checks whenever its name field raises the event this
 * listener is registered for.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NameTextListener implements Listener {
	private final EditThoughtSafeDialog dialog;

	NameTextListener(EditThoughtSafeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.widget == dialog.nameText) {
			dialog.updateOkButton();
		}
	}
}
