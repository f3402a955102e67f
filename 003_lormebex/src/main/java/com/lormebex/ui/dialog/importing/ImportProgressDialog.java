/*
 * Shows a status label and a progress bar, and starts the import on a background thread as soon as
 * its dialog area is built. The worker reads exportContent and thoughtIds and reports through
 * updateProgress, which posts each change to the UI thread. It also leaves failed and rootThought
 * set for the dialog to use. The hidden button with id 11 is revealed when the import ends and
 * opens rootThought.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Messages;
import com.lormebex.colors.FontManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.export.ExportContent;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.UiHelper;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ImportProgressDialog extends StandardDialog {

	Label statusLabel;
	
	ProgressBar progressBar;

	private Thread workerThread;

	final ExportContent exportContent;

	final List<Long> thoughtIds;
	
	/**
	 * Written by the worker thread when the import throws, then read to choose the finished
	 * message.
	 */
	boolean failed;

	private final static String labelSeparator = ": ";
	
	final static String titleLabel =  Messages.ImportProgressDialog_0;

	final static String dateLabel = Messages.ImportProgressDialog_1;
	
	final static String countLabel = Messages.ImportProgressDialog_2;
	
	final static String sizeLabel =  Messages.ImportProgressDialog_3;
	
	/**
	 * Summary thought created near the end of the import; it stays null if the import throws
	 * before that step.
	 */
	Thought rootThought;
	
	public ImportProgressDialog(Shell parentShell, ExportContent exportContent, List<Long> thoughtIds) {
		super(parentShell, 435, 160, Messages.ImportProgressDialog_4);

		this.exportContent = exportContent;
		this.thoughtIds = thoughtIds;
		
		failed = false;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		final FormLayout layout = new FormLayout();
		layout.marginTop = 15;
        
		area.setLayout(layout);

		// status
		
		FormData tfd1 = new FormData();
		tfd1.left = new FormAttachment(area, 15);
		tfd1.width = 400;
		tfd1.height = 25;

		statusLabel = new Label(area, SWT.CENTER | SWT.WRAP);
		statusLabel.setLayoutData(tfd1);
		// Builds a bold variant of the parent font at the same height. If reading the font data or
		// loading the font throws, the parent font is used unchanged.
		try {
			int origSize = parent.getFont().getFontData()[0].getHeight();
			statusLabel.setFont(FontManager.getInstance().getFont(parent.getFont().getFontData()[0].getName(), SWT.BOLD, origSize));
		} catch (Exception e) {
			statusLabel.setFont(parent.getFont());
		}

		
		// progressbar
		
		FormData pfd1 = new FormData();
		pfd1.left = new FormAttachment(area, 15);
		pfd1.top = new FormAttachment(statusLabel, 10);
		pfd1.width = 405;
		
		progressBar = new ProgressBar(area, SWT.SMOOTH | SWT.HORIZONTAL);
		progressBar.setLayoutData(pfd1);
		progressBar.setBounds(10, 10, 300, 20);
		progressBar.setSelection(0);
		
		// The worker starts only here, after the label and bar it updates have been created.
		workerThread = newWorkerThread();
		workerThread.start();
		
		return area;
		
	}
	private Thread newWorkerThread() {
		return new ImportThread(this);
	}
	
	/**
	 * Called from the worker thread. Widgets are touched only inside ProgressUpdater, which
	 * asyncExec runs later on the UI thread of the parent shell's display.
	 */
	final void updateProgress(final int progress, final String statusText, final boolean updateText) {
		Shell parent = getParentShell();
		Display display = parent.getDisplay();
		display.asyncExec(new ProgressUpdater(this, updateText, statusText, progress));
	}	

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// hidden "show result" button, made visible once the import is done
		createButton(
				parent, 11, Messages.ImportProgressDialog_11, false).setVisible(false);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.MobileSyncDialog_18,
				false);
	}
	  
	@Override
	protected void buttonPressed(int buttonId) {
		// Button 11 opens the summary thought and closes the dialog. If rootThought is null, or
		// opening throws ThoughtDataException (which is reported to the user), the dialog stays
		// open. Every id still goes on to super.buttonPressed.
		if (buttonId == 11 && rootThought != null) {
			try
			{
				UiHelper.openThoughtAsync(rootThought);
		
				close();
			}
			catch (ThoughtDataException e) {
				ErrorReporter.reportError("Error", Messages.ImportProgressDialog_12, e, true);  //$NON-NLS-1$
			}
		}
		super.buttonPressed(buttonId);
	}
	 

	/** Open to the worker's tasks in this package. */
	@Override
	protected Button getButton(int id) {
		return super.getButton(id);
	}

	/** Open to the worker's tasks in this package. */
	@Override
	protected Shell getParentShell() {
		return super.getParentShell();
	}
}
