/*
 * Runnable queued on the SWT display when a file's name already exists among a thought's
 * attachments; on the UI thread it opens a warning dialog showing a localized prefix followed by
 * that file name.
 */
package com.lormebex.jobs;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.WarningAttachmentDialog;

import org.eclipse.swt.widgets.Shell;

class AttachmentExistsNotifier implements Runnable {
	final AddAttachmentJob job;
	private final Shell shell;
	private final String fileName;
	
	@Override
	public void run() {
		WarningAttachmentDialog ad = new WarningAttachmentDialog(shell,Messages.AddAttachmentJob_2+fileName);
		ad.open();
	}
	
	AttachmentExistsNotifier(AddAttachmentJob job, Shell shell, String fileName) {
		this.job = job;
		this.shell = shell;
		this.fileName = fileName;
	}
}
