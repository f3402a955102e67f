/*
 * Applies one progress step on the display thread: it sets the bar's selection and, when
 * updateText is true, the label text. It returns early only when both the bar and the label are
 * already disposed.
 */
package com.lormebex.ui.dialog.export;

class ExportProgressUpdate implements Runnable {

	final ExportProgressDialog dialog;
	private final int percent;
	private final boolean updateText;
	private final String text;

	ExportProgressUpdate(ExportProgressDialog dialog, int percent, boolean updateText, String text) {
		this.dialog = dialog;
		this.percent = percent;
		this.updateText = updateText;
		this.text = text;
	}

	@Override
	public void run() {
		if (dialog.progressBar.isDisposed() && dialog.statusLabel.isDisposed()) {
			return;
		}

		dialog.progressBar.setSelection(percent);
		if (updateText) {
			dialog.statusLabel.setText(text);
		}
	}
}
