package com.lormebex.ui.dialog.importing;

/**
 * Thread that runs the import of its progress dialog.
 */
class ImportThread extends Thread {

	final ImportProgressDialog progressDialog;

	ImportThread(ImportProgressDialog progressDialog) {
		super("Import"); //$NON-NLS-1$
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		// The import runs on this thread, not on the display thread.
		new ImportWorker(this).run();
	}
}
