/*
 * Tracks whether the password field holds any text in the page's passwordFilled flag. When the
 * field turns filled or is emptied, it recomputes page completeness and refreshes the wizard
 * buttons.
 */
package com.lormebex.ui.login;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listen for modifications of the password field.
 */
class PasswordModifyListener implements Listener {
	final LoginWizardPage page;
	PasswordModifyListener(LoginWizardPage wiz){
		this.page = wiz;
	}
	public void handleEvent(Event event) {
		if(event.widget == page.passwordField) {
			if(page.passwordField.getText().length() > 0) {
				// Only the change from empty to filled triggers a refresh; further typing leaves
				// everything as it is.
				if(!page.passwordFilled) {
					page.passwordFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			} else {
				page.passwordFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
