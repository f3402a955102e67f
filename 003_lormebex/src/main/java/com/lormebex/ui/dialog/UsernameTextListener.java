/*
 * Re-evaluates EnableSyncDialog's OK and auto-login buttons whenever its user name field raises an
 * event.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UsernameTextListener implements Listener {
	private final EnableSyncDialog dialog;

	UsernameTextListener(EnableSyncDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.widget == dialog.usernameText) {
			dialog.updateButtonStates();
		}
	}
}
