/*
 * Holds a progress value and message fixed at construction. When run, it writes them to the
 * add-to-device dialog's progress bar and message label.
 */
package com.lormebex.ui.dialog.sync;

class ProgressUpdateRunnable implements Runnable {

    final AddToDeviceDialog dialog;
    private final int progress;
    private final String message;

    ProgressUpdateRunnable(AddToDeviceDialog pDialog, int pProgress, String pMessage) {
        this.dialog = pDialog;
        this.progress = pProgress;
        this.message = pMessage;
    }

    @Override
    public void run() {
        if (dialog.progressBar.isDisposed() && dialog.messageLabel.isDisposed()) {
            return;
        }
        dialog.progressBar.setSelection(progress);
        dialog.messageLabel.setText(message);
    }
}
