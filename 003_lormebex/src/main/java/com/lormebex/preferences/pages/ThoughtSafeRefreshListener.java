/*
 * On selection, hands control to the safes page's editCollection; all of the editing logic lives
 * in that page method.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafeRefreshListener extends SelectionAdapter {

	final ThoughtSafesPage page;
	
	ThoughtSafeRefreshListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		page.editCollection();
	}
}
