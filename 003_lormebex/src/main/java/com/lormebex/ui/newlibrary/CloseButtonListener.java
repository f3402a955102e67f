/*
 * Closes the NewLibraryWizardDialog passed in when the extra button that the dialog adds to its
 * button bar is selected.
 */
package com.lormebex.ui.newlibrary;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseButtonListener extends SelectionAdapter {

	final NewLibraryWizardDialog dialog;

	CloseButtonListener(NewLibraryWizardDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e) {
		dialog.close();
	}
}
