/*
 * Runs on the UI thread and posts progress at 50 and 100 with the same message. Between those
 * posts it queues a PreSyncStepRunnable and then a close runnable, which the display runs in that
 * order after this one returns.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;

class PreSyncRunnable implements Runnable {

    final PreSyncThread preSyncThread;

    PreSyncRunnable(PreSyncThread pPreSyncThread) {
        this.preSyncThread = pPreSyncThread;
    }

    @Override
    public void run() {
        preSyncThread.dialog.postProgress(50, Messages.ADD_COLLECTION_TO_DEVICE_SYNC_DIALOG_2);
        preSyncThread.dialog.getParentShell().getDisplay().asyncExec(new PreSyncStepRunnable(this));
        preSyncThread.dialog.postProgress(100, Messages.ADD_COLLECTION_TO_DEVICE_SYNC_DIALOG_2);
        preSyncThread.dialog.getParentShell().getDisplay().asyncExec(new PreSyncCloseRunnable(this));
    }
}
