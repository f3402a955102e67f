package com.lormebex.ui.dialog.sync;

import java.util.HashMap;
import java.util.Map;

import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.api.PasswordHasher;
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
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_4);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(ApiKeys.USERNAME_KEY, dialog.accountName);
		values.put(ApiKeys.PASSWORD_KEY, PasswordHasher.INSTANCE.hash(dialog.accountName, dialog.accountKey));
		values.put(ApiKeys.NEW_DEVICE_NAME_KEY, dialog.syncKey);
		storeAccount(dialog.accountName, post("account/create", values));
		dialog.updateProgress(70, Messages.SYNC_PROGRESS_DIALOG_7);
		loadDevices();
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}
}
