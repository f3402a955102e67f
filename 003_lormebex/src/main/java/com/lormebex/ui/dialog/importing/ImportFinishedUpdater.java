/*
 * Runs on the UI thread once the import ends. It relabels the progress dialog's cancel button and
 * reveals the hidden button with id 11, and changes nothing if the cancel button is gone or
 * disposed.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

class ImportFinishedUpdater implements Runnable {

	final ImportWorker importer;
	
	ImportFinishedUpdater(ImportWorker importer) {
		this.importer = importer;
	}

	@Override
	public void run() {
		Button b = importer.dialog.progressDialog.getButton(IDialogConstants.CANCEL_ID);
		if ( b != null && !b.isDisposed()) {
			b.setText(Messages.MobileSyncDialog_15);
			
			Button b2 = importer.dialog.progressDialog.getButton(11);
			if (b2 != null && !b2.isDisposed()) {
				b2.setVisible(true);
			}
		}
	}
}
