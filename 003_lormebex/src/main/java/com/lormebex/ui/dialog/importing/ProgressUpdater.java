/*
 * Carries one progress snapshot to the UI thread. When asyncExec runs it, it sets the bar to
 * progress and, only if updateText is set, also sets the status label's text.
 */
package com.lormebex.ui.dialog.importing;

class ProgressUpdater implements Runnable {

	final ImportProgressDialog dialog;
	
	private final boolean updateText;
	private final String statusText;
	private final int progress;
	
	ProgressUpdater(ImportProgressDialog dialog, boolean updateText, String statusText, int progress) {
		this.dialog = dialog;
		this.updateText = updateText;
		this.statusText = statusText;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (dialog.progressBar.isDisposed() && dialog.statusLabel.isDisposed()) {
			return;
		}
		if (updateText) {
			dialog.statusLabel.setText(statusText);
		}
		dialog.progressBar.setSelection(progress);
	}
}
