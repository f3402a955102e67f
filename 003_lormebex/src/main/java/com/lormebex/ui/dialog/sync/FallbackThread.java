package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;

/**
 * Runs in place of an exchange when this library has no sync account or this computer is no
 * device of it: it tells the user so and fails.
 */
class FallbackThread extends SyncThread {

	FallbackThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure {
		// This exchange always fails, and the message is all the user sees.
		throw new SyncFailure(Messages.SYNC_PROGRESS_DIALOG_24);
	}
}
