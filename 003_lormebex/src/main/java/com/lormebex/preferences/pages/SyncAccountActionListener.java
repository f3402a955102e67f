/*
 * Drives the single sync-account button, whose effect depends on page state. If mobile sync is
 * unsupported it shows a sorry dialog; if sync is disabled it starts account setup; if sync is
 * enabled it deregisters this device. Setup loops through showSyncAccountDialog, running the
 * reuse-account sync action on each accepted dialog. Deregistration reads the stored device id
 * under setting key "sodi" and runs the remove-device action with it. On success it clears local
 * sync data, resets sync state and turns sync off on the page and in the session state.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.sync.CreateSyncDialog2;
import com.lormebex.ui.dialog.sync.DeregisterSyncDialog;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SyncAccountActionListener extends SelectionAdapter {

	final SyncAccountPage page;
	
	SyncAccountActionListener(SyncAccountPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		if (!page.mobileSyncSupported) {
			SorryDialog dialog = new SorryDialog(UiHelper.getActiveShell());
			dialog.open();
		} else if (!page.syncEnabled) {
			// Four nulls open an empty account dialog with no error message.
			showSyncAccountDialog(null, null, null, null);
		} else {
			String deviceId = null;
			DeregisterSyncDialog confirmDialog = new DeregisterSyncDialog(UiHelper.getActiveShell());
			if (confirmDialog.open() == Window.OK && confirmDialog.isConfirmed()) {
				try {
					deviceId = DaoProvider.getCommonSettingDao().getValue("sodi");
				} 
				catch (ThoughtDataException e) {
					LogHelper.logError("DB Error!", e);
				}
				// If reading the id fails or no id is stored, the confirmed deregistration ends
				// silently with nothing changed.
				if (deviceId != null) {
					SyncProgressDialog dialog = new SyncProgressDialog(UiHelper.getActiveShell(), SyncAction.REMOVE_DEVICE, true);
					dialog.setRestToken(deviceId);
					dialog.open();
					if (dialog.isSucceeded()) {
						SyncHelper.clearSyncData();
						SyncHelper.resetSyncState();
						page.disableSync();
						page.sessionStateProvider.setMobileSyncEnabled(false);
					}
				}
			}
		}
	}
	
	/** Shows the account dialog again with the entered values until the account is accepted or cancelled. */
	private void showSyncAccountDialog(String user, String password, String url, String message) {
		CreateSyncDialog2 dialog = new CreateSyncDialog2(UiHelper.getActiveShell(), 
				Messages.SYNC_ACCOUNT_PAGE_4, user, password, url, message);
		if (dialog.open() == Window.OK) {
			String userName = dialog.getInitialName();
			String urlName = dialog.getInitialServer();
			String password2 = dialog.getInitialFolder();
			SyncProgressDialog syncDialog = new SyncProgressDialog(UiHelper.getActiveShell(), 
					SyncAction.REUSE_SYNC_ACCOUNT, userName, urlName, password2);
			syncDialog.open();
			// Each failure recurses with the entered values and SYNC_ACCOUNT_PAGE_5 as the
			// message, adding one stack frame per retry, until the action succeeds or the dialog
			// is cancelled.
			if (syncDialog.isSucceeded()) {
				page.enableSync();
				page.sessionStateProvider.setMobileSyncEnabled(true);
			} else
				showSyncAccountDialog(userName, urlName, password2, Messages.SYNC_ACCOUNT_PAGE_5);
		}
	}
}
