package com.lormebex.ui.dialog.sync;

import java.util.Date;
import java.util.Map;

import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseExpiry;

/**
 * Asks the sync service whether the account has a subscription bought in the mobile app's store.
 * The answer is the dialog's sync session; without a valid subscription the check fails.
 */
class CheckIosSubThread extends SyncThread {

	CheckIosSubThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_13);
		Map<String, Object> answer = post("subscription/store", credentials());
		// The session is stored before the check, so a failed check still leaves it on the dialog.
		dialog.syncSession = readSession(answer, ApiKeys.EXPIRE_DATE_KEY);
		if (!dialog.syncSession.isEnabled()) {
			throw new SyncFailure(Messages.SYNC_PROGRESS_DIALOG_22);
		}
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}

	/** Reads the validity and the expiry date (milliseconds, if any) of an answer. */
	static LicenseExpiry readSession(Map<String, Object> answer, String dateKey) {
		Object date = answer.get(dateKey);
		// A missing or non-numeric date gives a null expiry. Only a Boolean true counts as valid,
		// so a string "true" does not.
		return new LicenseExpiry(date instanceof Number ? new Date(((Number) date).longValue()) : null,
				Boolean.TRUE.equals(answer.get(ApiKeys.SN_VALID_KEY)));
	}
}
