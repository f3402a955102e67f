/*
 * Tracks whether the username field holds any text in the page's usernameFilled flag. When the
 * field turns filled or is emptied, it recomputes page completeness and refreshes the wizard
 * buttons.
 */
package com.lormebex.ui.login;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listen for modifications of the username field.
 */
class UsernameModifyListener implements Listener {
	final LoginWizardPage page;
	UsernameModifyListener(LoginWizardPage wiz){
		this.page = wiz;
	}
	public void handleEvent(Event event) {
		if(event.widget == page.usernameField) {
			if(page.usernameField.getText().length() > 0) {
				// Only the change from empty to filled triggers a refresh; further typing leaves
				// everything as it is.
				if(!page.usernameFilled) {
					page.usernameFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			} else {
				page.usernameFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
