package com.lormebex.ui.dialog.export;

/**
 * Thread that runs the export of its progress dialog.
 */
class ExportWorker extends Thread {

	final ExportProgressDialog dialog;

	ExportWorker(ExportProgressDialog dialog) {
		super("Export"); //$NON-NLS-1$
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// The export runs on this thread, not on the display thread.
		new ExportTask(this).run();
	}
}
