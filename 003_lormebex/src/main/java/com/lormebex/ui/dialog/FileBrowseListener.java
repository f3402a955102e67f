/*
 * Opens a file chooser from the import dialog's browse button. It shows only H2 database files and
 * starts at the current path, then copies the chosen path into the dialog's file field and
 * tooltip.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

class FileBrowseListener extends SelectionAdapter {

	final ImportDialog dialog;

	FileBrowseListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent event) {
		FileDialog fd = new FileDialog(dialog.getShell());
		fd.setFilterExtensions(new String[] {"*.h2.db;*.mv.db"}); //$NON-NLS-1$
		fd.setFilterPath(dialog.dbFileField.getText());
		fd.setText(Messages.IMPORT_SELECT_FILE);
		String result = fd.open();
		// open() returns null when the user cancels, so the previous path is kept.
		if (result != null) {
			dialog.dbFileField.setText(result);
			dialog.dbFileField.setToolTipText(result);
		}
	}
}
