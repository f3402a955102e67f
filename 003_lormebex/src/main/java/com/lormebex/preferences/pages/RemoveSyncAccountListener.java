/*
 * Handles the remove-account button. When the page reports that mobile sync is unsupported, it
 * shows a sorry dialog. Otherwise it asks for confirmation and runs the remove-account sync
 * action. Only if that action succeeds does it turn sync off on the page and in the session state.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.sync.DeleteSyncDialog;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveSyncAccountListener extends SelectionAdapter {

	final SyncAccountPage page;
	
	RemoveSyncAccountListener(SyncAccountPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		if (!page.mobileSyncSupported) {
			SorryDialog dialog = new SorryDialog(UiHelper.getActiveShell());
			dialog.open();
		} else {

			DeleteSyncDialog confirmDialog = new DeleteSyncDialog(UiHelper.getActiveShell());
			// Both the OK return and the dialog's own confirmed flag are required, so backing out
			// of either leaves the account untouched.
			if (confirmDialog.open() == Window.OK && confirmDialog.isConfirmed()) {
				SyncProgressDialog dialog = new SyncProgressDialog(UiHelper.getActiveShell(), 
						SyncAction.REMOVE_SYNC_ACCOUNT, false);
				dialog.open();
				if (dialog.isSucceeded()) {
					page.disableSync();
					page.sessionStateProvider.setMobileSyncEnabled(false);
				}
			}
		}
	}
}
