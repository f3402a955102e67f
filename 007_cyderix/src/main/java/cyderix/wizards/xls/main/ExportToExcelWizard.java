/*
 * Dialog that exports the rows of one ASIT table of a record to an .xls file. It shows the table's
 * record type and label read-only. It asks for a custom ID and an output path picked with a save
 * dialog. On OK it loads the table data through the project's connector and writes it with XLSAPI.
 * Errors are shown in the title area and keep the dialog open, while success shows a notification
 * and closes the dialog.
 */
package cyderix.wizards.xls.main;

import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.wizards.xls.OnMouseClick;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportToExcelWizard extends TitleAreaDialog {

	/**
	 * Supplies the record type and table label for the form, and the project connector used by the
	 * export.
	 */
	private TableNode tableNode;

	public ExportToExcelWizard(Shell parentShell, TableNode n) {
		super(parentShell);
		tableNode = n;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Export ASIT Data");
		setMessage("Please fill the below fields", IMessageProvider.INFORMATION);
	}

	private Text filepath;
	private Text customID;

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		createInfoReadOnly(container, "Record Type", tableNode.getRecordType().getFullPath());
		createInfoReadOnly(container, "ASIT", tableNode.getTable().getLabel());

		customID = createInfo(container, "Custom ID", "");

		// The save dialog is parented on the display's first shell and may overwrite an existing
		// file. A cancelled dialog returns null and leaves the path unchanged.
		filepath = createTriggerControl(container, "Excel File Location", "...", new OnMouseClick() {
			public void mouseDown(MouseEvent event) {
				FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0], SWT.SAVE);
				dlg.setOverwrite(true);
				dlg.setFilterExtensions(new String[] { "*.xls" });
				String file = dlg.open();
				if (file != null) {
					filepath.setText(file);
				}
			}
		});

		return area;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 300);
	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}

	private Text createInfoReadOnly(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER | SWT.READ_ONLY);
	}

	/**
	 * Adds a label and a text field that fills the spare width of the second grid column; a null
	 * value leaves the field empty.
	 */
	private Text createInfo(Composite container, String label, String value, int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, style);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
		return t;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Builds a label followed by a nested two-column composite holding a bordered text field and a
	 * push button. The listener gets the button's mouse events, and the label and button text are
	 * stored as widget data. It returns the text field so the caller can fill and read it.
	 */
	protected Text createTriggerControl(Composite parent, String label, String btnLabel, MouseListener listener) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		container.setLayoutData(data);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		Text control = new Text(container, SWT.BORDER);
		// One GridData is shared by the nested composite and the text field, so both stretch
		// horizontally.
		control.setLayoutData(data);
		control.setData(label);

		Button btn = new Button(container, SWT.PUSH);
		btn.setText(btnLabel);
		GridData btndata = new GridData();
		btndata.grabExcessHorizontalSpace = false;
		btndata.horizontalAlignment = GridData.FILL;
		btn.setLayoutData(btndata);
		btn.addMouseListener(listener);
		btn.setData("btnlabel", btnLabel);
		btn.setData("txtlabel", label);
		return control;
	}

	@Override
	protected void okPressed() {
		try {
			String asit = tableNode.getTable().getLabel();
			String recordType = tableNode.getRecordType().getFullPath();
			String altid = customID.getText();
			if (altid.length() == 0)
				throw new Exception("Empty custom ID");

			String file = filepath.getText();
			// Only a path ending in .xls, in any letter case, passes: REPORT.XLS is accepted,
			// while report.xlsx and an empty path are rejected.
			if (file.isEmpty() || !file.toLowerCase().endsWith(".xls")) {
				throw new Exception("Please select an xls file");
			}
			Connector c = tableNode.getProject().getConnector();
			// The rows are fetched remotely by custom ID, record type and table label, and the
			// table label is then passed to XLSAPI.export along with the rows.
			DataTable dt = c.loadASIT(altid, recordType, asit);
			XLSAPI.export(asit, dt, new File(file));

			NotifierDialog.notify("Cyderix", "Export Completed", NotificationType.SUCCESS);
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}

}
