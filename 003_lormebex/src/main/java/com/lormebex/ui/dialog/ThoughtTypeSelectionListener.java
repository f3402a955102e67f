/*
 * Keeps unlicensed users on the plain thought type: every combo selection opens SorryDialog and
 * resets the selection to index 0, the THOUGHT entry in CreateThoughtDialog's list.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ThoughtTypeSelectionListener implements SelectionListener {
	final CreateThoughtDialog dialog;

	ThoughtTypeSelectionListener(CreateThoughtDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Not implemented
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (!dialog.licensed) {
			new SorryDialog(dialog.getShell()).open();
			dialog.typeCombo.select(0);
		}
	}
}
