/*
 * Shows a fixed-size dialog in which the user picks an .xls workbook, chooses the sheets holding
 * workflow steps and departments, a flow style, a workflow name and an override flag, then imports
 * the workflow through the project's remote connector. Picking a file fills both sheet combos from
 * the workbook. On OK the inputs are checked in turn, and each chosen sheet is parsed against its
 * header list into a DataTable. The tables are written as JSON into JavaScript variables placed
 * before the ImportWorkflow.js resource, which the connector runs. Its JSON reply decides success,
 * and a duplicate-workflow error offers a retry with override set.
 */
package cyderix.views.forms;

import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.RecordType;
import cyderix.views.console.Console;
import cyderix.wizards.xls.OnMouseClick;
import cyderix.wizards.xls.main.DataTable;
import cyderix.wizards.xls.main.XLSAPI;

import com.cyderix.Activator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmImportWorkflow extends TitleAreaDialog {
	private Project project;
	private Text filepath;
	private Text txt_workflowName;
	private RecordType recordType;
	private Combo cmbWorkflowSheetName;
	private Combo cmbDepartmentSheetName;
	private Button chk_override;
	private Combo cmbFlowStyle;

	/**
	 * Expected workflow column headers, one string joined by "|" and split at OK time; the headers
	 * themselves contain spaces, slashes and parentheses, so the separator must stay "|".
	 */
	private static final String workflowpattern = "Step|Task (Time)|Task (English)|Task (Arabic)|Status (English)|Status (Arabic)|Flow Control|Application / Record Status (English)";
	private static final String departmentpattern = "ID|Name(English)|Name(Arabic)|Agency|Bureau|Division|Section|Group|Office|Subgroup";

	/**
	 * The project supplies the Connector used on OK; recordType may be null, in which case the
	 * workflow name field starts empty.
	 */
	public FrmImportWorkflow(Shell parentShell, Project project, RecordType recordType) {
		super(parentShell);
		this.project = project;
		this.recordType = recordType;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Cyderix Workflow Import");
		setMessage("This wizard will help you to create workflow definition from an Excel(xls) file", IMessageProvider.INFORMATION);
		setTitleImage(Activator.getImageDescriptor("icons/workflow64.png").createImage());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		// The listener only runs on a click after createDialogArea has returned, so the two sheet
		// combos assigned below already exist when it touches them.
		filepath = createTriggerControl(container, "Excel File Location", "...", new OnMouseClick() {

			@Override
			public void mouseDown(MouseEvent event) {
				try {
					FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0]);
					dlg.setOverwrite(true);
					dlg.setFilterExtensions(new String[] { "*.xls" });
					String file = dlg.open();
					if (file != null) {
						filepath.setText(file);
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(file);

							POIFSFileSystem fs = new POIFSFileSystem(fis);
							HSSFWorkbook wb = new HSSFWorkbook(fs);
							// Clearing first keeps sheets from an earlier file out of the lists
							// when another file is picked.
							cmbWorkflowSheetName.removeAll();
							cmbDepartmentSheetName.removeAll();
							for (int i = 0; i < wb.getNumberOfSheets(); i++) {
								String sheetName = wb.getSheetAt(i).getSheetName();
								cmbWorkflowSheetName.add(sheetName);
								cmbDepartmentSheetName.add(sheetName);
								// Sheets named "workflow" or "Departments" (any case) are
								// preselected; setText on a read-only combo selects the matching
								// item.
								if (sheetName.equalsIgnoreCase("workflow")) {
									cmbWorkflowSheetName.setText(sheetName);
								}
								if (sheetName.equalsIgnoreCase("departments")) {
									cmbDepartmentSheetName.setText(sheetName);
								}
							}
						} finally {
							// The stream is closed even when parsing fails; any error, such as a
							// file that is not a valid workbook, reaches the catch below and is
							// shown in the title area.
							if (fis != null)
								fis.close();
						}
					}
				} catch (Exception e) {
					setMessage(e.getMessage(), IMessageProvider.ERROR);
				}

			}
		});
		// Both sheet combos start empty and are filled by the file picker; the department sheet
		// may be left blank, as okPressed treats it as optional.
		cmbDepartmentSheetName = createCombo(container, "Departments Sheet", new String[] {}, SWT.READ_ONLY, null);
		cmbWorkflowSheetName = createCombo(container, "Workflow Sheet", new String[] {}, SWT.READ_ONLY, null);
		// "straight" is the default and is sent to the script as an empty string.
		cmbFlowStyle = createCombo(container, "Flow Style", new String[] { "straight", "horizontal", "vertical" }, SWT.READ_ONLY, "straight");

		String name = "";
		if (recordType != null) {
			// For a category "Leave" the suggested name is "WF_Leave".
			name = "WF_" + recordType.getCategory();
		}
		txt_workflowName = createInfo(container, "Workflow Name", name);
		chk_override = createCheckbox(container, "Override if Exist?", false);

		return area;
	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}

	/**
	 * Adds a label in the first grid column and a text field stretched across the second.
	 */
	private Text createInfo(Composite container, String label, String value, int style) {

		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		Text t = new Text(container, style);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
		return t;
	}

	/**
	 * Puts the label in the first column and a nested two-column composite in the second, holding
	 * the text field and a push button; the button stores both labels as keyed data and the
	 * listener is attached to its mouse events.
	 */
	protected Text createTriggerControl(Composite parent, String label, String btnLabel, MouseListener listener) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		container.setLayoutData(data);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		Text control = new Text(container, SWT.BORDER);
		control.setLayoutData(data);
		control.setData(label);

		Button btn = new Button(container, SWT.PUSH);
		btn.setText(btnLabel);

		GridData btndata = new GridData();
		btndata.grabExcessHorizontalSpace = false;
		btndata.horizontalAlignment = SWT.FILL;
		btn.setLayoutData(btndata);
		btn.addMouseListener(listener);
		btn.setData("btnlabel", btnLabel);

		btn.setData("txtlabel", label);

		return control;
	}

	@Override
	protected Point getInitialSize() {
		// Fixed at 700 by 400, since isResizable returns false.
		return new Point(700, 400);
	}

	private Combo createCombo(Composite container, String label, String[] values, int style, String selectedvalue) {

		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		// READ_ONLY callers get a combo limited to the listed items; selectedvalue is applied only
		// when not null.
		Combo t = new Combo(container, SWT.DROP_DOWN | style);
		for (String v : values) {
			t.add(v);
		}
		if (selectedvalue != null) {
			t.setText(selectedvalue);
		}
		t.setLayoutData(data);
		return t;
	}

	protected boolean isResizable() {
		return false;
	}

	private Button createCheckbox(Composite container, String label, boolean value) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		Button b = new Button(container, SWT.CHECK);
		b.setText("");
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		b.setLayoutData(data);
		b.setSelection(value);
		return b;
	}

	@Override
	protected void okPressed() {
		try {
			String file = filepath.getText();
			// Each check throws with a user message, so the first failing one is shown and the
			// import is not attempted.
			if (file.isEmpty()) {
				throw new Exception("Please select an xls file");
			}
			File f = new File(filepath.getText());
			if (!f.exists()) {
				throw new Exception("File " + f.toString() + " does not exists");
			}
			if (!f.getName().toLowerCase().endsWith(".xls")) {
				throw new Exception("Please choose a valid Excel file");
			}
			if (cmbWorkflowSheetName.getText().isEmpty()) {
				throw new Exception("Please select a sheet Name");
			}
			if (txt_workflowName.getText().isEmpty()) {
				throw new Exception("Please specify a workflow name");
			}
			// Pattern.quote is needed because a bare "|" is regex alternation and would split
			// between every character.
			List<String> wfpattern = Arrays.asList(workflowpattern.split(Pattern.quote("|")));

			List<String> deppattern = Arrays.asList(departmentpattern.split(Pattern.quote("|")));

			DataTable table = XLSAPI.parse(f, cmbWorkflowSheetName.getText(), wfpattern);
			// Only the workflow sheet must contain rows; an empty department sheet still yields a
			// table.
			if (table.isEmpty()) {
				throw new Exception("Sheet is empty");
			}
			// Stays "[]" so the script always gets a depts array, empty when no department sheet
			// is chosen.
			String depts = "[]";

			if (!cmbDepartmentSheetName.getText().isEmpty()) {
				DataTable departments = XLSAPI.parse(f, cmbDepartmentSheetName.getText(), deppattern);
				depts = new Gson().toJson(departments);
			}
			String flowStyle = cmbFlowStyle.getText();
			if (flowStyle.equals("straight")) {
				flowStyle = "";
			}
			Connector c = project.getConnector();
			String conf = new Gson().toJson(table);
			String js = c.getResourceText("ImportWorkflow.js");
			// conf and depts are JSON literals, which are valid JavaScript values; the name sits
			// inside single quotes, so escapeJavaScript turns O'Neil into O\'Neil, and override
			// becomes true or false.
			String header = "var conf=" + conf + ";\n";
			header += "var depts=" + depts + ";\n";
			header += "var name='" + StringEscapeUtils.escapeJavaScript(txt_workflowName.getText()) + "';\n";
			header += "var flowStyle='" + flowStyle + "';\n";
			header += "var override=" + chk_override.getSelection() + ";\n";

			String data = project.getConnector().execScript(header + js, true);
			// The reply is expected to be a JSON object with a boolean SUCCESS and, on failure, an
			// ERROR string.
			JsonObject result = new JsonParser().parse(data).getAsJsonObject();
			if (!result.get("SUCCESS").getAsBoolean()) {
				throw new Exception(result.get("ERROR").getAsString());
			}
			Console.info("Workflow " + txt_workflowName.getText() + " imported Successfully");
			NotifierDialog.notify("Cyderix", "Workflow " + txt_workflowName.getText() + " imported Successfully", NotificationType.SUCCESS);
			// The dialog closes only after a successful import.
			super.okPressed();

		} catch (Exception e) {
			// On this duplicate code the user may confirm; the checkbox is then ticked and
			// okPressed runs again, rereading it so the header carries override=true, while
			// declining leaves the dialog open with no message.
			if (e.getMessage() != null && e.getMessage().equals("V610001:WORKFLOW_DUPLICATE")) {
				boolean override = MessageDialog.openQuestion(getShell(), "Attention", "Workflow  \"" + txt_workflowName.getText() + "\" is already defined! \nDo you want to override it anyway?");
				if (override) {
					chk_override.setSelection(true);
					okPressed();
				}
			} else {
				// Any other failure is logged to the console and shown as the dialog's error
				// message.
				Console.error(e);
				setMessage(e.getMessage(), IMessageProvider.ERROR);
			}
		}
	}
}
