/*
 * Lets the user pick HTML or XML with two radio buttons and choose a target folder by typing or
 * browsing. The folder text starts at the user's home directory and is checked on every edit. The
 * page is complete only while the trimmed text names an existing directory, which the export
 * wizard needs before it can finish.
 */
package com.lormebex.ui.export.format;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.lormebex.Messages;

/**
 * The export's format (HTML pages to browse, or an XML file to import again) and the folder it
 * goes to.
 */
public class ExportFormatWizardPage extends WizardPage {

	private Button htmlButton;
	private Text folderText;

	public ExportFormatWizardPage() {
		super("exportFormat"); //$NON-NLS-1$
		setTitle(Messages.ExportFormatWizardPage_0);
		setDescription(Messages.ExportFormatWizardPage_1);
		// Stays incomplete until createControl runs its first validate.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns: each radio button spans a whole row, then label, folder text and browse
		// button share one row.
		composite.setLayout(new GridLayout(3, false));
		htmlButton = new Button(composite, SWT.RADIO);
		htmlButton.setText(Messages.ExportFormatWizardPage_2);
		htmlButton.setSelection(true);
		htmlButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		Button xmlButton = new Button(composite, SWT.RADIO);
		xmlButton.setText(Messages.ExportFormatWizardPage_3);
		xmlButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

		new Label(composite, SWT.NONE).setText(Messages.ExportFormatWizardPage_5);
		folderText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		folderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		folderText.setText(System.getProperty("user.home")); //$NON-NLS-1$
		folderText.addModifyListener(e -> validate());
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(Messages.ExportFormatWizardPage_6);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				// The folder dialog opens at the typed folder; a cancelled dialog returns null and
				// leaves the text as it was.
				dialog.setFilterPath(folderText.getText());
				String folder = dialog.open();
				if (folder != null) {
					folderText.setText(folder);
				}
			}
		});
		setControl(composite);
		// Validates the default home folder at once, so the page can be complete without any edit.
		validate();
	}

	private void validate() {
		// Only a directory passes: a file path fails, and so does an empty text.
		boolean exists = new File(folderText.getText().trim()).isDirectory();
		setErrorMessage(exists ? null : Messages.ExportWizard_2);
		setPageComplete(exists);
	}

	public ExportFormat getFormat() {
		// With only two radio buttons, anything but HTML is XML.
		return htmlButton.getSelection() ? ExportFormat.HTML : ExportFormat.XML;
	}

	public String getTargetPath() {
		return folderText.getText().trim();
	}
}
