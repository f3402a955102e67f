package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;

/**
 * Signs a new account up at the sync service (name and password of the dialog; the password goes
 * out hashed) with this computer, under the device name of the dialog, as its first device.
 */
class CreateSyncAccountThread extends SyncThread {

	CreateSyncAccountThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		// Progress starts at 20; this method sets no 100 itself, unlike the checks.
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_4);
		joinAccount("account/create");
	}
}
