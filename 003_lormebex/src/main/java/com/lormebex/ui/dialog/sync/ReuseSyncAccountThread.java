package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;

/**
 * Signs in to an existing account of the sync service and adds this computer, under the device
 * name of the dialog, to its devices; then reads the account's devices.
 */
class ReuseSyncAccountThread extends SyncThread {

	ReuseSyncAccountThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_3);
		// joinAccount stores the account only after the service's OK and moves the progress on to
		// 70 and then 100 itself.
		joinAccount("account/connect");
	}
}
