/*
 * Removes the device named by the dialog's rest token from the service, then from this library.
 * Removal on the service comes first, so a failing post leaves the local device, token and changes
 * untouched. Changes stored for the device id are removed even when no local device record exists.
 */
package com.lormebex.ui.dialog.sync;

import java.util.Map;

import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.model.sync.FtDevice;

/**
 * Takes a device (the dialog's rest token) off the account, with the changes stored for it. When
 * it is this computer, its token is dropped too.
 */
class RemoveDeviceThread extends SyncThread {

	RemoveDeviceThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		FtDeviceDao deviceDao = DaoService.getDao(FtDeviceDao.class);
		FtDevice device = deviceDao.getByDevId(dialog.restToken);
		// The message differs when the device is this computer (the target device) or another one;
		// an unknown device gets the other-device message.
		dialog.updateProgress(20, device != null && device.isTargetDevice() ? Messages.SYNC_PROGRESS_DIALOG_6
				: Messages.SYNC_PROGRESS_DIALOG_9);
		Map<String, Object> values = credentials();
		values.put(ApiKeys.DEVICE_ID_KEY, dialog.restToken);
		post("devices/remove", values);
		if (device != null) {
			deviceDao.delete(device.getInternalId());
			if (device.isTargetDevice()) {
				// Removing this computer also drops its stored token, so later credentials() send
				// a null token.
				DaoService.getDao(CommonSettingDao.class).removeValue(TOKEN_KEY);
			}
		}
		DaoService.getDao(ChangeDao.class).removeDeviceChanges(dialog.restToken);
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}
}
