/*
 * Re-evaluates EnableSyncDialog's OK and auto-login buttons whenever its password field raises an
 * event.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordTextListener implements Listener {
	private final EnableSyncDialog dialog;

	PasswordTextListener(EnableSyncDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.widget == dialog.passwordText) {
			dialog.updateButtonStates();
		}
	}
}
