/*
 * On selection, re-evaluates the safes page's lock, delete and open buttons in turn, so all three
 * are recomputed after each selection event.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafeResetListener extends SelectionAdapter {

	final ThoughtSafesPage page;
	
	ThoughtSafeResetListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		page.updateLockButton();
		page.updateDeleteButton();
		page.updateOpenButton();
	}
}
