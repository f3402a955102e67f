/*
 * Shows a fixed-size progress dialog while a collection is being added to a sync device. Building
 * the dialog area lays out a bold message, a progress bar and a hidden icon-and-detail row, then
 * starts a PreSyncThread that is handed this dialog. That thread reaches the dialog through
 * package-visible fields and postProgress, which queues a ProgressUpdateRunnable on the display
 * thread. After open returns, callers read isSelected and getTotalSize; selected starts false and
 * totalSize starts at zero, and nothing in this class changes either of them.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.FontManager;
import com.lormebex.colors.ImageManager;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.ui.dialog.StandardDialog;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class AddToDeviceDialog extends StandardDialog {

	Label messageLabel;
	private Label iconLabel2;
	private Label detailLabel;
	ProgressBar progressBar;
	boolean active = true;
	boolean selected;
	FtDevice device;
	ThoughtCollection collection;
	long totalSize;


	public AddToDeviceDialog(Shell parentShell, FtDevice device, ThoughtCollection collection) {
		super(parentShell, 435, 180, Messages.ADD_COLLECTION_TO_DEVICE_SYNC_DIALOG_1);
		this.device = device;
		this.collection = collection;
		selected = false;
		totalSize = 0;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		FormLayout FormLayout = new FormLayout();
		FormLayout.marginTop = 15;
		composite.setLayout(FormLayout);
		
		FormData data = new FormData();
		data.left = new FormAttachment(composite, 15);
		data.width = 400;
		data.height = 25;
		messageLabel = new Label(composite, SWT.CENTER | SWT.WRAP);
		messageLabel.setText(Messages.ADD_COLLECTION_TO_DEVICE_SYNC_DIALOG_2);
		messageLabel.setLayoutData(data);
		// Derives a bold variant from the first FontData of the parent font, keeping its name and
		// height; any exception, such as an empty FontData array, leaves the parent font in place.
		try {
			int fontsize = parent.getFont().getFontData()[0].getHeight();
			Font boldFont = FontManager.getInstance().getFont(
					parent.getFont().getFontData()[0].getName(), SWT.BOLD, fontsize);
			messageLabel.setFont(boldFont);
		} catch (Exception e) {
			messageLabel.setFont(parent.getFont());
		}
		
		FormData data2 = new FormData();
		data2.left = new FormAttachment(composite, 15);
		data2.top = new FormAttachment(messageLabel, 10);
		data2.width = 405;
		progressBar = new ProgressBar(composite, SWT.SMOOTH | SWT.HORIZONTAL);
		progressBar.setLayoutData(data2);
		progressBar.setBounds(10, 10, 300, 20);
		progressBar.setSelection(0);

		FormData data3 = new FormData();
		data3.left = new FormAttachment(composite, 15);
		data3.top = new FormAttachment(progressBar, 9);
		data3.height = 25;
		iconLabel2 = new Label(composite, SWT.CENTER);
		iconLabel2.setImage(ImageManager.getInstance().getImage(
				"icons/apps/information.png"));
		iconLabel2.setLayoutData(data3);
		iconLabel2.setVisible(false);

		FormData data4 = new FormData();
		data4.left = new FormAttachment(iconLabel2, 7);
		data4.top = new FormAttachment(progressBar, 15);
		data4.width = 400;
		data4.height = 25;
		detailLabel = new Label(composite, SWT.NONE);
		detailLabel.setText("");
		detailLabel.setLayoutData(data4);
		detailLabel.setFont(parent.getFont());
		detailLabel.setVisible(false);

		// Started last, so the worker's first update finds every widget already created.
		startWorker();

		return composite;
	}

	private void startWorker() {
		Thread worker = createWorker();
		worker.start();
	}

	private Thread createWorker() {
		return new PreSyncThread(this);
	}

	/**
	 * asyncExec queues the update and returns at once, so the worker never waits for the display
	 * thread to apply it.
	 */
	final void postProgress(final int progress, final String message) {
		this.getParentShell().getDisplay()
				.asyncExec(new ProgressUpdateRunnable(this, progress, message));
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Only the cancel id is forwarded to the superclass; any other button id is ignored, and a
		// cancel arriving after the button is disposed is dropped as well.
		Button button = this.getButton(IDialogConstants.CANCEL_ID);
		if (buttonId == IDialogConstants.CANCEL_ID && !button.isDisposed()) {
			super.buttonPressed(buttonId);
		}
	}

	/**
	 * Sums the lengths of each change's value array; a null or empty list gives 0, and two changes
	 * with values of length 3 and 5 give 8.
	 */
	long computeTotalLength(List<Change> changes) {
		if (changes == null || changes.isEmpty()) {
			return 0;
		}
		long totalLength = 0;
		for (Change change : changes) {
			totalLength += change.getChangeValue().length;
		}
		return totalLength;
	}

	/**
	 * Hands package code this dialog typed as a plain JFace Dialog.
	 */
	final Dialog asDialog() {
		return this;
	}

	public boolean isSelected() {
		return selected;
	}

	public long getTotalSize() {
		return totalSize;
	}


	/** Open to the dialog's pre-sync thread and runnables. */
	@Override
	protected Shell getParentShell() {
		return super.getParentShell();
	}
}
