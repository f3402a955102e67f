/*
 * Forwards a button selection to the devices page's renameSelectedDevice without first checking
 * hasSelection, unlike the mouse listener.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SyncDevicesEditListener extends SelectionAdapter {

	final SyncDevicesPage page;
	
	SyncDevicesEditListener(SyncDevicesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		page.renameSelectedDevice();
	}
}
