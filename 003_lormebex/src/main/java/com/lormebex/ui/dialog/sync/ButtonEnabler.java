/*
 * Turns the sync dialog's disabled cancel button into an enabled button with new text.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

class ButtonEnabler implements Runnable {

	final SyncProgressDialog dialog;

	ButtonEnabler(SyncProgressDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		Button button = dialog.getButton(IDialogConstants.CANCEL_ID);
		// Does nothing if the dialog has no such button yet or it is already disposed.
		if (button == null || button.isDisposed()) {
			return;
		}
		button.setEnabled(true);
		button.setText(Messages.MobileSyncDialog_15);
	}

}
