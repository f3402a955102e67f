/*
 * Applies one progress value and status message to the sync dialog's bar and label; because it
 * touches SWT widgets, it runs on the display thread.
 */
package com.lormebex.ui.dialog.sync;

class ProgressUpdater implements Runnable {

	final SyncProgressDialog dialog;
	private final int progress;
	private final String message;

	ProgressUpdater(SyncProgressDialog dialog, int progress, String message) {
		this.dialog = dialog;
		this.progress = progress;
		this.message = message;
	}
	@Override
	public void run() {
		if (dialog.progressBar.isDisposed() && dialog.statusLabel.isDisposed()) {
			return;
		}
		dialog.progressBar.setSelection(progress);
		dialog.statusLabel.setText(message);
	}

}
