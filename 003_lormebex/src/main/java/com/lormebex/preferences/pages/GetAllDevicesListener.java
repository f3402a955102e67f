/*
 * Handles a button press on the devices page by running the get-all-devices sync action in a
 * progress dialog, then asking the page to reload its device list once the dialog's open call
 * returns.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GetAllDevicesListener extends SelectionAdapter {

	final SyncDevicesPage page;
	
	GetAllDevicesListener(SyncDevicesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		SyncProgressDialog dialog = new SyncProgressDialog(UiHelper.getActiveShell(), 
				SyncAction.GET_ALL_DEVICES, true);
		dialog.open();
		page.reloadDevices();
	}
}
