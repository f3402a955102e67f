/*
 * Handles the create-account button of SyncAccountPage. Without mobile sync support it only shows
 * SorryDialog. Otherwise it asks for name, password and host, and runs the account creation
 * through SyncProgressDialog. On success it marks mobile sync enabled and calls page.enableSync.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.sync.CreateSyncDialog;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the dialog which creates a sync account.
 *
 */
class SyncAccountSelectionListener extends SelectionAdapter {
  /**
   * Relies on the page's package-visible fields mobileSyncSupported and sessionStateProvider.
   */
  final SyncAccountPage page;

  SyncAccountSelectionListener(SyncAccountPage syncAccountPage) {
    this.page = syncAccountPage;
  }

  public void widgetSelected(SelectionEvent e) {
    if (!page.mobileSyncSupported) {
      SorryDialog web = new SorryDialog(UiHelper.getActiveShell());
      web.open();
    } else {
      CreateSyncDialog cdlg =
          new CreateSyncDialog(UiHelper.getActiveShell(), Messages.SYNC_ACCOUNT_PAGE_1);
      // Cancelling the dialog leaves everything unchanged.
      if (cdlg.open() == Window.OK) {
        String name = cdlg.getName();
        String password = cdlg.getPassword();
        String server = cdlg.getHostname();
  
        SyncProgressDialog pdlg =
            new SyncProgressDialog(UiHelper.getActiveShell(), SyncAction.CREATE_SYNC_ACCOUNT, name, password, server);
        pdlg.open();
  
        // The session flag and enableSync are set only when isSucceeded reports success; a failed
        // creation leaves the page as it was.
        if (pdlg.isSucceeded()) {
          page.sessionStateProvider.setMobileSyncEnabled(true);
          page.enableSync();
        }
      }
    }
  }
}
