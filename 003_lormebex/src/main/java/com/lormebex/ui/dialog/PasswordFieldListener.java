/*
 * Forwards SWT Modify events from LoginDialog's password field to updateOkButton and ignores
 * events from any other widget.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordFieldListener implements Listener {

	final LoginDialog owner;

	PasswordFieldListener(LoginDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.widget == owner.passwordField) {
			owner.updateOkButton();
		}
	}

}
