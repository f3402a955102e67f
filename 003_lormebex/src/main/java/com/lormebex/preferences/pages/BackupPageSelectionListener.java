/*
 * Handles clicks on BackupPage's backup checkbox. Ticking it where backups are unsupported shows
 * SorryDialog and clears the tick again. The count spinner and browse button then follow the box's
 * final state.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Backup page selection listener.
 *
 */
class BackupPageSelectionListener extends SelectionAdapter {
  final BackupPage page;

  BackupPageSelectionListener(BackupPage backupPage) {
    this.page = backupPage;
  }

  public void widgetSelected(SelectionEvent e) {
    if (page.enableBackupButton.getSelection()) {
      if (!page.backupSupported) {
        SorryDialog web = new SorryDialog(page.getShell());
        web.open();
        page.enableBackupButton.setSelection(false);
      }
    }
    // Runs after any forced unticking, so both widgets end up disabled in that case; skipped while
    // either widget is still null.
    if (page.backupCountSpinner != null && page.browseButton != null) {
      page.backupCountSpinner.setEnabled(page.enableBackupButton.getSelection());
      page.browseButton.setEnabled(page.enableBackupButton.getSelection());
    }
  }
}
