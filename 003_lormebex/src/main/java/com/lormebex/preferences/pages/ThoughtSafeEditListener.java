/*
 * Applies the license gate: an unlicensed install gets a sorry dialog on the page's shell, while a
 * licensed selection calls the safes page's lockSelected.
 */
package com.lormebex.preferences.pages;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafeEditListener extends SelectionAdapter {

	final ThoughtSafesPage page;
	
	ThoughtSafeEditListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {

		if (!LicenseChecker.isLicensed()) {
			SorryDialog dialog = new SorryDialog(page.getShell());
			dialog.open();
		}
		else {
			page.lockSelected();
		}
	}
}
