/*
 * Reads the CSV file chosen on the file page, splits it with parse and offers its columns in four
 * combos, where item 0 means no column. The file is read again when the page is shown or the
 * separator or header choice changes, and each reread resets the mappings to their defaults.
 * buildContent turns each data line with a non-blank title into a top-level plain thought. The
 * page is complete once there is a data line and a title column.
 */
package com.lormebex.ui.importing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtLink;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;

/**
 * Maps the columns of a CSV file to thoughts: the separator, whether the first line names the
 * columns, and which column holds the title, the content, the tags (separated by blanks) and the
 * creation date. Each further line becomes a thought.
 */
public class ImportCsvMappingWizardPage extends WizardPage {

	/**
	 * Indexed by the separator combo's selection, so its order must match the combo's items.
	 */
	private static final char[] SEPARATORS = { ',', ';', '\t' };
	/**
	 * Tried in this order because DateFormat.parse need not use the whole text: a date-only format
	 * tried first would drop the time of 2021-03-04 10:15.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final ImportSelectFileWizardPage filePage;
	private Combo separatorCombo;
	private Button headerButton;
	/** The columns of title, content, tags and creation date. */
	private final Combo[] columnCombos = new Combo[4];
	private List<List<String>> lines = Collections.emptyList();

	public ImportCsvMappingWizardPage(ImportSelectFileWizardPage filePage) {
		super("importCsv"); //$NON-NLS-1$
		this.filePage = filePage;
		setTitle(Messages.ImportCsvMappingWizardPage_0);
		setDescription(Messages.ImportCsvMappingWizardPage_1);
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(Messages.ImportCsvMappingWizardPage_2);
		separatorCombo = new Combo(composite, SWT.READ_ONLY);
		separatorCombo.setItems(Messages.ImportCsvMappingWizardPage_20, Messages.ImportCsvMappingWizardPage_21,
				Messages.ImportCsvMappingWizardPage_22);
		separatorCombo.select(0);
		separatorCombo.addModifyListener(e -> readLines());
		headerButton = new Button(composite, SWT.CHECK);
		headerButton.setText(Messages.ImportCsvMappingWizardPage_23);
		headerButton.setSelection(true);
		headerButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		headerButton.addListener(SWT.Selection, e -> readLines());
		String[] labels = { Messages.ImportCsvMappingWizardPage_5, Messages.ImportCsvMappingWizardPage_6,
			Messages.ImportCsvMappingWizardPage_7, Messages.ImportCsvMappingWizardPage_18 };
		for (int i = 0; i < columnCombos.length; i++) {
			new Label(composite, SWT.NONE).setText(labels[i]);
			columnCombos[i] = new Combo(composite, SWT.READ_ONLY);
			columnCombos[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			columnCombos[i].addModifyListener(e -> validate());
		}
		setControl(composite);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			readLines();
		}
		super.setVisible(visible);
	}

	/** Reads the file with the chosen separator and offers its columns. */
	private void readLines() {
		try {
			// The whole file is decoded as UTF-8; malformed bytes become replacement characters
			// rather than errors.
			lines = parse(new String(Files.readAllBytes(filePage.getFile().toPath()), StandardCharsets.UTF_8),
					SEPARATORS[separatorCombo.getSelectionIndex()]);
		} catch (IOException e) {
			LogHelper.logError("Can't read " + filePage.getFile(), e); //$NON-NLS-1$
			// An unreadable file counts as an empty one, so validate reports that there are no
			// data lines.
			lines = Collections.emptyList();
		}
		int columns = 0;
		for (List<String> line : lines) {
			columns = Math.max(columns, line.size());
		}
		// One name per column plus item 0 for no column; with 3 columns, names holds 4 items.
		String[] names = new String[columns + 1];
		names[0] = Messages.ImportCsvMappingWizardPage_24;
		for (int i = 0; i < columns; i++) {
			// A header name is used only where the first line has a non-blank cell in that column;
			// other columns are named by position, e.g. #2 for the second.
			names[i + 1] = headerButton.getSelection() && i < lines.get(0).size() && !lines.get(0).get(i).isBlank()
					? lines.get(0).get(i) : "#" + (i + 1); //$NON-NLS-1$
		}
		// With two columns, the title maps to #1, the content to #2, and tags and date to no
		// column.
		for (int i = 0; i < columnCombos.length; i++) {
			columnCombos[i].setItems(names);
			// the title in the first column, the others in the next ones, as far as there are columns
			columnCombos[i].select(i + 1 <= columns ? i + 1 : 0);
		}
		validate();
	}

	private void validate() {
		String error = null;
		// With a header line, the file needs at least two lines; without one, at least one line.
		if (lines.size() <= (headerButton.getSelection() ? 1 : 0)) {
			error = Messages.ImportSelectFileWizardPage_9;
		} else if (columnCombos[0].getSelectionIndex() < 1) {
			error = Messages.ImportCsvMappingWizardPage_27;
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	/** The lines of the file as thoughts, numbered from 1 in the order of the file. */
	ExportContent buildContent() {
		List<XmlExportThought> thoughts = new ArrayList<XmlExportThought>();
		// Lines with a blank title are skipped without using an id, so ids and sort indexes stay
		// dense.
		for (int i = headerButton.getSelection() ? 1 : 0; i < lines.size(); i++) {
			List<String> line = lines.get(i);
			String title = cell(line, 0);
			if (title.isBlank()) {
				continue;
			}
			ExportThought thought = new ExportThought();
			// With titles A, blank and B, A gets id 1 and sort index 0, and B gets id 2 and sort
			// index 1.
			thought.setId(thoughts.size() + 1);
			thought.setType(ThoughtType.THOUGHT.getValue());
			thought.setTitle(title);
			String text = cell(line, 1);
			thought.setRawContent(text);
			// The raw text is kept as entered; the HTML form escapes it and turns each line break
			// into a paragraph, so x<y followed by z becomes <p>x&lt;y</p><p>z</p> inside the
			// body.
			thought.setContent("<html><body><p>" //$NON-NLS-1$
					+ StringEscapeUtils.escapeHtml4(text).replace("\n", "</p><p>") + "</p></body></html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			thought.setSortIndex(thoughts.size());
			// A date that no format parses, an empty cell included, leaves the creation date null.
			thought.setCreateDate(parseDate(cell(line, 3)));
			List<Tag> tags = new ArrayList<Tag>();
			// A blank cell splits into one empty name, which the check below drops.
			for (String name : cell(line, 2).trim().split("\\s+")) { //$NON-NLS-1$
				if (!name.isEmpty()) {
					Tag tag = new Tag();
					tag.setTagName(name);
					tags.add(tag);
				}
			}
			XmlExportThought exportThought = new XmlExportThought();
			exportThought.setExportThought(thought);
			exportThought.setTags(tags);
			exportThought.setLinks(new ArrayList<ThoughtLink>());
			exportThought.setExportedChildren(new ArrayList<ThoughtChild>());
			exportThought.setAttachments(new ArrayList<>());
			exportThought.setTopParentThought(true);
			thoughts.add(exportThought);
		}
		return new ExportContent(thoughts);
	}

	/** The text of the line in the column mapped to the field; empty when none is. */
	private String cell(List<String> line, int field) {
		// Combo item 0 is no column, so item n maps to cell n-1; a line too short for that column
		// gives empty text.
		int column = columnCombos[field].getSelectionIndex() - 1;
		return column >= 0 && column < line.size() ? line.get(column) : ""; //$NON-NLS-1$
	}

	private static Date parseDate(String text) {
		for (String format : DATE_FORMATS) {
			try {
				return new SimpleDateFormat(format).parse(text.trim());
			} catch (ParseException e) {
				// the next format
			}
		}
		return null;
	}

	/** Splits CSV text into lines of cells; quoted cells may hold separators, quotes ("") and line breaks. */
	static List<List<String>> parse(String text, char separator) {
		List<List<String>> result = new ArrayList<List<String>>();
		List<String> line = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				// Inside quotes, a doubled quote is one literal quote; a single quote ends the
				// quoting, and further text may follow in the same cell.
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					cell.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					cell.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == separator) {
				line.add(cell.toString());
				cell.setLength(0);
			} else if (c == '\n' || c == '\r') {
				// A CR LF pair ends one line, not two; a lone CR or LF also ends a line.
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					i++;
				}
				line.add(cell.toString());
				cell.setLength(0);
				result.add(line);
				line = new ArrayList<String>();
			} else {
				cell.append(c);
			}
		}
		// A last line without a line break is kept, e.g. a,b gives [a, b]; text ending in a line
		// break adds no empty line at the end.
		if (cell.length() > 0 || !line.isEmpty()) {
			line.add(cell.toString());
			result.add(line);
		}
		return result;
	}
}
