/*
 * On selection, recomputes the devices page's button states and then its remove button, in that
 * order, so the remove-button update is applied last.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SyncDevicesRefreshListener extends SelectionAdapter {

	final SyncDevicesPage page;
	
	SyncDevicesRefreshListener(SyncDevicesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		page.updateButtonStates();
		page.updateRemoveButton();
	}
}
