/*
 * Gates the create action on the license check. An unlicensed install gets a sorry dialog on the
 * page's shell; a licensed one runs the page's createCollection.
 */
package com.lormebex.preferences.pages;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafeCreateListener extends SelectionAdapter {

	final ThoughtSafesPage page;
	
	ThoughtSafeCreateListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	public void widgetSelected(SelectionEvent arg0) {

		if (!LicenseChecker.isLicensed()) {
			SorryDialog dialog  = new SorryDialog(page.getShell());
			dialog.open();
		}
		else {
			page.createCollection();
		}
	}
}
