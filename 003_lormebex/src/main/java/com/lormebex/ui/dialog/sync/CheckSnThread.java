package com.lormebex.ui.dialog.sync;

import java.util.Map;

import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;

/**
 * Asks the sync service whether a sync serial number is paid. The callers hand the serial number
 * through the dialog's server address and its licence type through the server type, so the
 * service is reached at the address of the preferences. The answer is the dialog's sync session;
 * a serial the service does not accept ends the check as failed.
 */
class CheckSnThread extends SyncThread {

	CheckSnThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	String address() {
		// The dialog's address field holds the serial number here, so the service address comes
		// from the preferences.
		return PreferenceAccessor.getInstance().getSyncServerAddress();
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_13);
		Map<String, Object> values = credentials();
		// The dialog's server address carries the serial number, not an address.
		values.put(ApiKeys.SN_CODE_KEY, dialog.getServerAddress());
		values.put(ApiKeys.SN_TYPE_KEY, dialog.getServerType());
		Map<String, Object> answer = post("subscription/serial", values);
		dialog.syncSession = CheckIosSubThread.readSession(answer, ApiKeys.SN_EXPIRE_DATE_KEY);
		// Unlike the store check, a valid serial with no expiry date also fails.
		if (!dialog.syncSession.isEnabled() || dialog.syncSession.getExpiry() == null) {
			throw new SyncFailure(Messages.SYNC_PROGRESS_DIALOG_22);
		}
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}
}
