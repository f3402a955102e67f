/*
 * Closes the sync progress dialog when run, skipping the call if asDialog returns null.
 */
package com.lormebex.ui.dialog.sync;

import org.eclipse.jface.dialogs.Dialog;

class DialogCloser implements Runnable {
	final SyncProgressDialog dialog;
	DialogCloser(SyncProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Dialog dl = dialog.asDialog();
		if(dl != null) {
			dl.close();
		}
	}

}
