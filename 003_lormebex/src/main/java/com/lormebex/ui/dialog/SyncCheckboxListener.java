/*
 * Refreshes EnableSyncDialog's field states on both plain and default selection of the sync check
 * box, so either way of toggling it updates the credential inputs.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SyncCheckboxListener implements SelectionListener {
	private final EnableSyncDialog dialog;

	SyncCheckboxListener(EnableSyncDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		dialog.updateFieldStates();
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		dialog.updateFieldStates();
	}
}
