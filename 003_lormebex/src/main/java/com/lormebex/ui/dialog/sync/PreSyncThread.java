package com.lormebex.ui.dialog.sync;

import com.lormebex.core.util.LogHelper;

/**
 * Posts the pre-sync steps to the display of the dialog's parent shell.
 */
class PreSyncThread extends Thread {

    final AddToDeviceDialog dialog;

    PreSyncThread(AddToDeviceDialog pDialog) {
        this.dialog = pDialog;
    }

    /**
     * asyncExec queues the work on the UI thread, so widgets are only touched there. This thread
     * only posts that work and returns.
     */
    @Override
    public void run() {
        try {
            dialog.getParentShell().getDisplay().asyncExec(new PreSyncRunnable(this));
        } catch (Exception e) {
            LogHelper.logError("Pre Sync Error", e);
        }
    }
}
