/*
 * Shows the progress of exporting a list of thought ids to a target path. Building the dialog area
 * starts a background export thread, which reports through updateProgress and records its result
 * in failed and outputFile. For HTML exports an open button is created hidden, is revealed by
 * ExportCompletionTask, and when pressed launches outputFile.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.colors.FontManager;
import com.lormebex.ui.export.format.ExportFormat;
import com.lormebex.ui.dialog.StandardDialog;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates export progress dialog.
 * 
 */
public class ExportProgressDialog extends StandardDialog {

	/**
	 * The status text and progress bar are package-visible so ExportProgressUpdate can change
	 * them; both exist only after createDialogArea has run.
	 */
	Label statusLabel;
	ProgressBar progressBar;
	private Thread worker;
	final ExportFormat format;
	final String targetPath;
	final List<Long> thoughtIds;
	/**
	 * Template file names that copyTemplateFiles leaves out of an HTML export; they are matched by
	 * bare file name in any subfolder.
	 */
	final Set<String> skippedFiles;
	/**
	 * Set by the export thread to the written index file of an HTML export; stays null for other
	 * formats or when the export fails before the index is written.
	 */
	File outputFile;
	/**
	 * Set to true by the export thread on any caught error; decides the final message and whether
	 * the open button appears.
	 */
	boolean failed;

	/*
	 * Bundle folder holding the HTML export templates.
	 */
	private static final String TEMPLATE_DIR = "exportTemplate/clearThoughts/"; //$NON-NLS-1$

	public ExportProgressDialog(Shell shell, ExportFormat format, String targetPath, List<Long> thoughtIds) {
		super(shell, 435, 160, Messages.ExportProgressDialog_0);
		this.format = format;
		this.targetPath = targetPath;
		this.thoughtIds = thoughtIds;
		skippedFiles = new HashSet<>();
		skippedFiles.add("exportSummary.html");
		skippedFiles.add("exampleThought.html");
		skippedFiles.add("templateThought.ftl");
		skippedFiles.add("templateSummary.ftl");
		failed = false;
	}

	@Override
	protected Control createDialogArea(Composite root) {
		Composite composite = (Composite) super.createDialogArea(root);

		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		FormData data = new FormData();
		data.left = new FormAttachment(composite, 15);
		data.width = 400;
		data.height = 25;
		statusLabel = new Label(composite, SWT.CENTER | SWT.WRAP);
		statusLabel.setLayoutData(data);
		try {
			// Uses a bold variant of the parent font; any failure, such as an empty font data
			// array, falls back to the parent font as it is.
			int fontSize = root.getFont().getFontData()[0].getHeight();
			statusLabel.setFont(FontManager.getInstance().getFont(root.getFont().getFontData()[0].getName(),
					SWT.BOLD, fontSize));
		} catch (Exception ex) {
			statusLabel.setFont(root.getFont());
		}

		FormData progressData = new FormData();
		progressData.left = new FormAttachment(composite, 15);
		progressData.top = new FormAttachment(statusLabel, 10);
		progressData.width = 405;

		progressBar = new ProgressBar(composite, SWT.HORIZONTAL | SWT.SMOOTH);
		progressBar.setLayoutData(progressData);
		progressBar.setBounds(10, 10, 300, 20);
		progressBar.setSelection(0);

		// The export starts only after the label and bar exist, so updates posted by the worker
		// find both created.
		worker = startWorker();
		worker.start();

		return composite;
	}

	private Thread startWorker() {
		return new ExportWorker(this);
	}

	/**
	 * Callable from the worker thread: the change is queued with asyncExec and applied later on
	 * the display thread, and updateText false keeps the current label text.
	 */
	final void updateProgress(final int percent, final String text, boolean updateText) {
		getParentShell().getDisplay().asyncExec(new ExportProgressUpdate(this, percent, updateText, text));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (format == ExportFormat.HTML) {
			Button openButton = createButton(parent, IDialogConstants.OPEN_ID, Messages.ExportProgressDialog_17, false);
			openButton.setVisible(false);
		}
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.MobileSyncDialog_18, false);
	}

	@Override
	protected void buttonPressed(int id) {
		if (id == IDialogConstants.OPEN_ID && format == ExportFormat.HTML) {
			if (outputFile != null && outputFile.exists()) {
				// Opens the exported index with the program the system associates with it; nothing
				// happens if the file is missing.
				Program.launch(outputFile.getAbsolutePath());
			}
		}
		super.buttonPressed(id);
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
