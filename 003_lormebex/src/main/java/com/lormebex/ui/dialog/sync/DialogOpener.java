/*
 * Opens the given UnlinkedSyncDialog when run; the ProcessSyncThread passed in is only stored.
 */
package com.lormebex.ui.dialog.sync;

class DialogOpener implements Runnable {
	final ProcessSyncThread outer;
	private final UnlinkedSyncDialog dialog;

	DialogOpener(ProcessSyncThread outer, UnlinkedSyncDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.open();
	}
}
