package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionEvent;

/**
 * Lets the buttons of the thought safes page follow the table's selection: Edit... and Sync
 * On/Off need a selected safe, and the lock, delete and open buttons are recomputed.
 */
class SyncSelectionListener extends ThoughtSafeResetListener {

	SyncSelectionListener(ThoughtSafesPage page) {
		
		super(page);
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		// The superclass recomputes the lock, delete and open buttons first. The two buttons below
		// depend only on the selection.
		super.widgetSelected(event);
		page.editButton.setEnabled(page.hasSelection());
		page.syncButton.setEnabled(page.hasSelection());
	}
}
