/*
 * Takes a file path, typed or browsed, and an XML or CSV choice that follows the file's extension
 * on each edit of the path. Every change revalidates: the file must exist and be readable, and an
 * XML file is parsed at once so that an unreadable export is reported on this page. The parsed
 * content is kept for the import wizard, while a CSV file is left for the mapping page to read.
 */
package com.lormebex.ui.importing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.export.ExportContent;
import com.lormebex.ui.dialog.export.XmlExportStreamDriver;
import com.thoughtworks.xstream.XStream;

/**
 * The file to import: an XML export of LormeBex, read at once, or a CSV file, whose columns the
 * next page maps.
 */
public class ImportSelectFileWizardPage extends WizardPage {

	private Text fileText;
	private Button csvButton;
	/**
	 * Content parsed from the XML file by the last validate; null for CSV or when validation
	 * failed.
	 */
	private ExportContent content;

	public ImportSelectFileWizardPage() {
		super("importFile"); //$NON-NLS-1$
		setTitle(Messages.ImportSelectFileWizardPage_0);
		setDescription(Messages.ImportSelectFileWizardPage_1);
		// No validate runs when the page is created, so the page stays incomplete until the path
		// is first edited.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText(Messages.ImportSelectFileWizardPage_2);
		fileText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		fileText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(Messages.ImportSelectFileWizardPage_3);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.xml", "*.csv" }); //$NON-NLS-1$ //$NON-NLS-2$
				dialog.setFilterNames(new String[] { Messages.ImportSelectFileWizardPage_5,
					Messages.ImportSelectFileWizardPage_7 });
				// A cancelled dialog returns null and keeps the typed path.
				String file = dialog.open();
				if (file != null) {
					fileText.setText(file);
				}
			}
		});
		new Label(composite, SWT.NONE).setText(Messages.ImportSelectFileWizardPage_4);
		Button xmlButton = new Button(composite, SWT.RADIO);
		xmlButton.setText(Messages.ImportSelectFileWizardPage_5);
		xmlButton.setSelection(true);
		xmlButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		new Label(composite, SWT.NONE);
		csvButton = new Button(composite, SWT.RADIO);
		csvButton.setText(Messages.ImportSelectFileWizardPage_7);
		csvButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		// A radio button also sends a selection event to the button losing the selection, so this
		// one listener revalidates when either format is chosen.
		csvButton.addListener(SWT.Selection, e -> validate());
		// the format follows the file's extension, unless the user picks another
		fileText.addModifyListener(e -> {
			// Any other extension picks XML, and a format chosen by hand is overwritten by the
			// next edit of the path.
			boolean csv = getFile().getName().toLowerCase().endsWith(".csv"); //$NON-NLS-1$
			csvButton.setSelection(csv);
			xmlButton.setSelection(!csv);
			validate();
		});
		setControl(composite);
	}

	private void validate() {
		// Cleared first so that content from an earlier file never outlives a failed check.
		content = null;
		File file = getFile();
		String error = null;
		// An empty path names no file and fails here.
		if (!file.isFile()) {
			error = Messages.ImportSelectFileWizardPage_8;
		} else if (!file.canRead()) {
			error = Messages.ImportSelectFileWizardPage_9;
		} else if (!isCsv()) {
			try {
				content = readExport(file);
			} catch (IOException | RuntimeException e) {
				LogHelper.logError("Can't read export " + file, e); //$NON-NLS-1$
				error = Messages.ImportWizard_3;
			}
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	/** Reads an XML export as the XML export builder writes it. */
	public static ExportContent readExport(File file) throws IOException {
		XStream xstream = new XStream(new XmlExportStreamDriver());
		// Only types in com.lormebex and its subpackages are added to the types XStream may create
		// from the XML.
		xstream.allowTypesByWildcard(new String[] { "com.lormebex.**" }); //$NON-NLS-1$
		// The file is decoded as UTF-8, and the reader is closed even when parsing fails.
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return (ExportContent) xstream.fromXML(reader);
		}
	}

	File getFile() {
		return new File(fileText.getText().trim());
	}

	boolean isCsv() {
		return csvButton.getSelection();
	}

	/** The export read from the XML file; null for a CSV file. */
	ExportContent getContent() {
		return content;
	}
}
