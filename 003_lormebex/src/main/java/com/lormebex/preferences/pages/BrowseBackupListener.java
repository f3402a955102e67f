package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * Lets the user choose the backup folder; the chosen folder shows in the page's path field, which
 * the page stores on OK.
 */
class BrowseBackupListener extends SelectionAdapter {

	final BackupPage page;

	BrowseBackupListener(BackupPage backupPage) {
		this.page = backupPage;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		DirectoryDialog dialog = new DirectoryDialog(page.getShell());
		// The dialog opens at the folder currently typed in the field.
		dialog.setFilterPath(page.backupPathText.getText());
		String folder = dialog.open();
		// A null result means the dialog was cancelled, and the field keeps its text. Nothing is
		// stored until the page's OK.
		if (folder != null) {
			page.backupPathText.setText(folder);
			page.backupPathText.setToolTipText(folder);
		}
	}
}
