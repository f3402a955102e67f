/*
 * Keeps the stored safes password in step with the enable-safes checkbox, reading the checkbox
 * state after the click has already toggled it.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.LoginDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SafePasswordToggleListener implements SelectionListener {

	final ThoughtSafesPage page;
	
	SafePasswordToggleListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	
	}

	@Override
	public void widgetSelected(SelectionEvent arg0) {

		boolean selected = page.enableSafesCheckBox.getSelection();
		if (selected) {
			LoginDialog dialog = new LoginDialog(page.shell);
			// If the login dialog is cancelled, the box is unticked again, which leaves the box
			// off and the stored password unchanged.
			if (dialog.open() == Window.OK) {
				page.preferenceAccessor.setSafesPassword(dialog.getPassword());
				
			}
			else
				page.enableSafesCheckBox.setSelection(false);
		}
		else
			page.preferenceAccessor.setSafesPassword("");
	}
}
