/*
 * On selection, asks the safes page to unlock its selected safe, without the open-state check that
 * the double-click path makes.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafeOpenListener extends SelectionAdapter {

	final ThoughtSafesPage page;
	
	ThoughtSafeOpenListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		page.unlockSelected();
	}
}
