/*
 * On selection, asks the safes page to remove its selected entry through removeSelected; the page
 * does the work.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafeUnlockListener extends SelectionAdapter {

	final ThoughtSafesPage page;
	
	ThoughtSafeUnlockListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {

		page.removeSelected();
	}
}
