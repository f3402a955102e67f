/*
 * Runs EnableSyncDialog's credential check when its auto-login button is pressed and records the
 * outcome as both status text and the Boolean flag in statusLabel's data.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutoLoginButtonListener extends SelectionAdapter {
	private final EnableSyncDialog dialog;

	AutoLoginButtonListener(EnableSyncDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		if (dialog.isCredentialsValid()) {
			dialog.setStatusMessage(Messages.AutoLoginForThoughtSafeDialog_5);
			// setStatusMessage reads the flag before it is changed here, so updateButtonStates
			// must follow. On success both fields are locked.
			dialog.statusLabel.setData(Boolean.TRUE);
			dialog.passwordText.setEditable(false);
			dialog.usernameText.setEditable(false);
			dialog.updateButtonStates();
		} else {
			dialog.setStatusMessage(Messages.AutoLoginForThoughtSafeDialog_6);
			dialog.statusLabel.setData(Boolean.FALSE);
			dialog.updateButtonStates();
		}
	}
}
