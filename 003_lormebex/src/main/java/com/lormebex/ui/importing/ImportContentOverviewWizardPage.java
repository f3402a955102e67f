/*
 * Shows the thoughts of the file to import in a checkbox table with title and type columns, plus
 * buttons to check or uncheck all rows, and reports the ids of the checked rows. Each time the
 * page becomes visible, it asks the import wizard for the content, which calls back into
 * setContent and resets every row to checked. The page is complete only while at least one row is
 * checked.
 */
package com.lormebex.ui.importing;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;

/**
 * The thoughts found in the file, all checked: those left checked are imported.
 */
public class ImportContentOverviewWizardPage extends WizardPage {

	private Label countLabel;
	private CheckboxTableViewer viewer;

	public ImportContentOverviewWizardPage() {
		super("importOverview"); //$NON-NLS-1$
		setTitle(Messages.ImportContentOverviewWizardPage_0);
		setDescription(Messages.ImportContentOverviewWizardPage_1);
		// Incomplete until setContent has filled and validated the table.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		countLabel = new Label(composite, SWT.NONE);
		countLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(composite, SWT.NONE).setText(Messages.CheckImportThoughtViewer_0);
		// An empty label fills the second grid column so that the table starts on its own row.
		new Label(composite, SWT.NONE);
		viewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 250;
		viewer.getTable().setLayoutData(data);
		viewer.getTable().setHeaderVisible(true);
		column(Messages.CheckImportThoughtViewer_1, 300, thought -> thought.getTitle());
		column(Messages.CheckImportThoughtViewer_2, 100, thought -> {
			// The type's enum name is shown with only its first letter in capitals, e.g. THOUGHT
			// as Thought.
			String type = ThoughtType.getThoughtType(thought.getType()).name();
			return type.charAt(0) + type.substring(1).toLowerCase();
		});
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// Only check changes made by the user reach this listener.
		viewer.addCheckStateListener(event -> validate());
		checkButton(composite, Messages.ImportContentOverviewWizardPage_2, true);
		checkButton(composite, Messages.ImportContentOverviewWizardPage_3, false);
		setControl(composite);
	}

	private interface Text {
		String of(ExportThought thought);
	}

	private void column(String title, int width, Text text) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.LEFT);
		column.getColumn().setText(title);
		column.getColumn().setWidth(width);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Each element is an XmlExportThought from the input given by setContent; the
				// column text comes from the ExportThought it wraps.
				return text.of(((XmlExportThought) element).getExportThought());
			}
		});
	}

	private void checkButton(Composite parent, String label, boolean checked) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Programmatic check changes notify no check state listener, hence the explicit
				// validate.
				viewer.setAllChecked(checked);
				validate();
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		// The content is rebuilt before the page shows, so a file or mapping changed on the
		// earlier pages is seen; checks made on an earlier visit are lost.
		if (visible) {
			((ImportWizard) getWizard()).showContent();
		}
		super.setVisible(visible);
	}

	/** Shows the thoughts of the content, all checked. */
	void setContent(ExportContent content) {
		// A null content shows an empty table with a count of 0, which leaves the page incomplete
		// with its error message.
		List<XmlExportThought> thoughts = content == null ? new ArrayList<XmlExportThought>() : content.getExportThoughts();
		countLabel.setText(Messages.ImportContentOverviewWizardPage_4 + thoughts.size());
		viewer.setInput(thoughts);
		viewer.setAllChecked(true);
		validate();
	}

	private void validate() {
		boolean any = viewer.getCheckedElements().length > 0;
		setErrorMessage(any ? null : Messages.ImportContentOverviewWizardPage_5);
		setPageComplete(any);
	}

	/** The ids (in the file) of the checked thoughts. */
	public List<Long> getSelectedIds() {
		List<Long> ids = new ArrayList<Long>();
		// Checked elements come in table order; the ids are those the thoughts carry in the
		// content, which for CSV are the numbers buildContent gave them.
		for (Object element : viewer.getCheckedElements()) {
			ids.add(((XmlExportThought) element).getExportThought().getId());
		}
		return ids;
	}
}
