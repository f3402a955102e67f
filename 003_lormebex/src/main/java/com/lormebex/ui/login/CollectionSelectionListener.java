/*
 * Resets the sign-in fields whenever the user picks a collection in the page's combo. A locked
 * collection, or a name with no mapped collection, needs credentials, so the fields are opened for
 * input; an unlocked one needs none. The listener reads and writes the page's package-visible
 * widgets and name map directly.
 */
package com.lormebex.ui.login;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.model.ThoughtCollection;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Update UI based on selected ThoughtCollection
 */
class CollectionSelectionListener implements SelectionListener {
	final LoginWizardPage page;
	CollectionSelectionListener(LoginWizardPage wiz){
		this.page = wiz;
	}
	public void widgetDefaultSelected(SelectionEvent event) {
	}
	public void widgetSelected(SelectionEvent event) {
		// Does nothing until both text fields exist, because createControl attaches this listener
		// to the combo before it creates the fields.
		if(page.usernameField != null && page.passwordField != null) {
			String colName = page.collectionCombo.getItem(page.collectionCombo.getSelectionIndex());
			ThoughtCollection selectedCollection = page.collectionsByName.get(colName);
			if(selectedCollection == null || selectedCollection.isLocked()) {
				String user = "";
				// The collection's stored username is filled in only when prefill is on; otherwise
				// the username field starts empty.
				if(selectedCollection != null && PreferenceAccessor.getInstance().isUsernamePrefillEnabled()){
					user = selectedCollection.getColUsername();
				}
				page.usernameField.setText(user);
				page.usernameField.setEnabled(true);
				page.passwordField.setText("");
				page.passwordField.setEnabled(true);
				page.passwordField.forceFocus();
			} else {
				// An unlocked collection opens without credentials, so both fields are cleared and
				// disabled.
				page.usernameField.setText("");
				page.usernameField.setEnabled(false);
				page.passwordField.setText("");
				page.passwordField.setEnabled(false);
			}
		}
	}
}
