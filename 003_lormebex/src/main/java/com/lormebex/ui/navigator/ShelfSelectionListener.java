package com.lormebex.ui.navigator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Tells the navigator which shelf item, and so which viewer, the user opened.
 */
class ShelfSelectionListener extends SelectionAdapter {

	final ThoughtsNavigator navigator;

	ShelfSelectionListener(ThoughtsNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		navigator.onShelfSelection(e);
	}
}
