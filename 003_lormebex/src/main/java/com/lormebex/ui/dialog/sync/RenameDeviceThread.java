/*
 * Renames the device whose id is the dialog's rest token to the dialog's rest user, first on the
 * service and then in the local device record. The local record is only updated once the service
 * has accepted the name, and only when the device is known here.
 */
package com.lormebex.ui.dialog.sync;

import java.util.Map;

import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.model.sync.FtDevice;

/**
 * Renames a device of the account: the device id is the dialog's rest token, the new name its
 * rest user.
 */
class RenameDeviceThread extends SyncThread {

	RenameDeviceThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_8);
		Map<String, Object> values = credentials();
		values.put(ApiKeys.DEVICE_ID_KEY, dialog.restToken);
		values.put(ApiKeys.DEVICE_NAME_KEY, dialog.restUser);
		post("devices/rename", values);
		FtDeviceDao deviceDao = DaoService.getDao(FtDeviceDao.class);
		FtDevice device = deviceDao.getByDevId(dialog.restToken);
		// A device unknown here is renamed only on the service.
		if (device != null) {
			device.setDevName(dialog.restUser);
			deviceDao.update(device);
		}
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}
}
