/*
 * Closes the add-to-device dialog when run, but only while that dialog's active flag is set.
 */
package com.lormebex.ui.dialog.sync;

class PreSyncCloseRunnable implements Runnable {

    final PreSyncRunnable preSyncRunnable;

    PreSyncCloseRunnable(PreSyncRunnable pPreSyncRunnable) {
        this.preSyncRunnable = pPreSyncRunnable;
    }

    @Override
    public void run() {
        if (preSyncRunnable.preSyncThread.dialog.active)
            preSyncRunnable.preSyncThread.dialog.asDialog().close();
    }
}
