package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;

/**
 * Reads the devices of the account from the sync service into the library.
 */
class GetAllDevicesThread extends SyncThread {

	GetAllDevicesThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_7);
		loadDevices();
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}

	@Override
	void finish() {
		// Only a successful read closes the dialog by itself; otherwise it stays open, and the
		// button is enabled in both cases.
		if (dialog.succeeded) {
			dialog.getShell().getDisplay().syncExec(new AutoCloseRunnable(this));
		}
		dialog.enableButton();
	}
}
