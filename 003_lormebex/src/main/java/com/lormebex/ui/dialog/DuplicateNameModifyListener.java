package com.lormebex.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listens to modifications to the new name in the DuplicateDialog
 */
class DuplicateNameModifyListener implements ModifyListener {
	final DuplicateDialog dialog;

	DuplicateNameModifyListener(DuplicateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		dialog.validateName();
	}
}
