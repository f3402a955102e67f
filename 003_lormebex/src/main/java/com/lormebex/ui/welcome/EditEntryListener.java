package com.lormebex.ui.welcome;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Lets the user enter the sign-in of the safe whose edit button was pressed.
 */
class EditEntryListener extends SelectionAdapter {

	final ImportCollectionPage page;

	EditEntryListener(ImportCollectionPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			page.editEntry((Button) e.getSource());
		}
	}
}
