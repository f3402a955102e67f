/*
 * On selection, asks the devices page to remove its selected device; the page method does all the
 * work.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SyncDevicesReloadListener extends SelectionAdapter {

	final SyncDevicesPage page;
	
	SyncDevicesReloadListener(SyncDevicesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		page.removeSelectedDevice();
	}
}
