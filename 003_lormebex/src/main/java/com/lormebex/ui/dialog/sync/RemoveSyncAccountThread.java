package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.sync.SyncHelper;

/**
 * Removes the account, with all its devices and stored changes, from the sync service; then this
 * library forgets the account, its devices and the changes waiting for them.
 */
class RemoveSyncAccountThread extends SyncThread {

	RemoveSyncAccountThread(SyncProgressDialog dialog) {
		super(dialog);
	}

	@Override
	void exchange() throws SyncFailure, ThoughtDataException {
		dialog.updateProgress(20, Messages.SYNC_PROGRESS_DIALOG_15);
		// Nothing is cleared locally unless the service accepted the removal, because post throws
		// on any other result.
		post("account/remove", credentials());
		SyncHelper.clearSyncData();
		SyncHelper.resetSyncState();
		FtDeviceDao deviceDao = DaoService.getDao(FtDeviceDao.class);
		// Every device is deleted, this computer's entry included, so loadDevices has no target
		// device to find until an account is joined again.
		for (FtDevice device : deviceDao.getAll()) {
			deviceDao.delete(device.getInternalId());
		}
		// With the token gone, credentials() sends a null token.
		DaoService.getDao(CommonSettingDao.class).removeValue(TOKEN_KEY);
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}
}
