/*
 * Runs on the display thread after an export ends. It relabels the cancel button and, only for an
 * HTML export that did not fail, reveals the open button hidden at creation. Each button is
 * touched only if it exists and is not disposed.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.ui.export.format.ExportFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

class ExportCompletionTask implements Runnable {

	final ExportTask exportTask;

	ExportCompletionTask(ExportTask exportTask) {
		this.exportTask = exportTask;
	}

	@Override
	public void run() {
		Button backButton = exportTask.worker.dialog.getButton(IDialogConstants.CANCEL_ID);
		if (backButton != null && !backButton.isDisposed()) {
			backButton.setText(Messages.MobileSyncDialog_15);

			if (exportTask.worker.dialog.format == ExportFormat.HTML && !exportTask.worker.dialog.failed) {

				Button finishButton = exportTask.worker.dialog.getButton(IDialogConstants.OPEN_ID);
				if (finishButton != null && !finishButton.isDisposed()) {
					finishButton.setVisible(true);
				}

			}

		}
	}

}
