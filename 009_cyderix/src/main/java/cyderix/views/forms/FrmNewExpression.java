/*
 * Shows a modal form that collects a new expression's name, execute target and execute order, with
 * read-only context the caller supplies (ASI group, portlet, table group, events), then commits it
 * to the server and adds it to the open project. createDialogArea builds a two-column grid of
 * label/field pairs through the createInfo and createCombo helpers. okPressed reads those widgets,
 * builds an Expression and commits it through the Connector of the ProjectView's project; only
 * after a successful commit does it update the project tree and close. Any failure from
 * validation, number parsing, opening the view or the commit is shown in the title area, and the
 * dialog stays open.
 */
package cyderix.views.forms;

import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.ExecuteField;
import cyderix.remote.Expression;
import cyderix.remote.ExpressionCommitResult;
import cyderix.views.ProjectView;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class FrmNewExpression extends TitleAreaDialog {
	private Text txt_name;
	private Text txt_editMode;
	private Combo cmb_executeIn;
	private Text txt_executeOrder;
	/**
	 * Portlet code chosen by the caller: -1 and -2 are turned into a portlet label in
	 * createDialogArea, and the raw value is passed to Expression.create.
	 */
	private int viewID;
	private String asigroup;
	private String tableName;
	private ExecuteField event;

	public FrmNewExpression(Shell parentShell, String asigroup, int viewID,
			String tablename, ExecuteField event) {
		super(parentShell);
		this.asigroup = asigroup;
		this.viewID = viewID;
		this.tableName = tablename;
		this.event = event;
	}

	@Override
	public void create() {
		super.create();
		setTitle("New Expression");
		setMessage("Please fill the below fields", IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		txt_name = createInfo(container, "Name", "");
		createInfoReadOnly(container, "ASI Group", asigroup);
		// Edit mode is a read-only field rather than a constant because okPressed reads its text
		// ("Manual") the same way it reads the other inputs.
		txt_editMode = createInfoReadOnly(container, "Edit Mode", "Manual");
		// "V360" is preselected. okPressed passes whatever text the combo holds to
		// Expression.create.
		cmb_executeIn = createCombo(container, "Execute In", new String[] {
				"ACA", "V360", "ALL" }, SWT.READ_ONLY, "V360");
		// Defaults to "1". okPressed parses it with Integer.parseInt, so text such as "1a" or an
		// empty field raises NumberFormatException, and its message ends up in the title area.
		txt_executeOrder = createInfo(container, "Execute Order", "1");
		// -1 marks the ASI portlet, -2 the ASIT portlet
		String viewId = "Unknown";
		// Any other value shows "Unknown"; for example, viewID 5 is labelled Unknown but is still
		// sent unchanged with the expression.
		if (viewID == -1)
			viewId = "ASI";
		else if (viewID == -2)
			viewId = "ASIT";
		createInfoReadOnly(container, "Portlet", viewId);
		createInfoReadOnly(container, "Table Group", tableName);
		// event must be non-null here, because toString is called on it directly.
		createInfoReadOnly(container, "Events", event.toString());
		return area;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}

	private Text createInfoReadOnly(Composite container, String label,
			String value) {
		return createInfo(container, label, value, SWT.BORDER | SWT.READ_ONLY);
	}

	/**
	 * Each call adds a label to the first column and a text field to the second, so one call fills
	 * exactly one row of the two-column grid. A null value leaves the field empty instead of
	 * reaching setText.
	 */
	private Text createInfo(Composite container, String label, String value,
			int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		// Grabbing the spare width and filling it makes the fields stretch when the resizable
		// dialog is widened.
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, style);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
		return t;
	}

	private Combo createCombo(Composite container, String label,
			String values[], int style, String selectedvalue) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Combo t = new Combo(container, SWT.DROP_DOWN);
		for (String v : values)
			t.add(v);
		if (selectedvalue != null) {
			t.setText(selectedvalue);
		}
		t.setLayoutData(data);
		return t;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		try {

			String name = txt_name.getText();
			// Only an empty name is rejected; a name made only of spaces passes.
			if (name.length() == 0)
				throw new Exception("empty name");
			int executeOrder = Integer.parseInt(txt_executeOrder.getText());
			Expression exp = Expression.create(name, txt_editMode.getText(),
					cmb_executeIn.getText(), viewID, executeOrder, asigroup,
					tableName, event);
			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();

			// Reuses the Project view if it is already open and opens it otherwise. A failure from
			// showView lands in the catch block below.
			IViewPart projectv = page
					.findView("cyderix.views.ProjectView");
			if (projectv == null) {
				projectv = page
						.showView("cyderix.views.ProjectView");
			}
			ProjectView pv = (ProjectView) projectv;
			Connector c = pv.getProject().getConnector();
			// The commit comes before any local change, so a failed commit leaves the project's
			// expressions and tree untouched.
			ExpressionCommitResult res = c.commitExpression(exp, false,
					true);

			if (!res.success) {
				// Puts the server message and its common error on separate lines below an "Error:"
				// header.
				String error = res.message + "\n" + res.commonError;
				throw new Exception("Error:\n" + error);
			}
			// The expression is added locally and the viewer is refreshed only after the server
			// has accepted it, keeping the tree in step with the server.
			pv.getProject().addExpression(exp);
			pv.viewer.refresh(true);
			NotifierDialog.notify("Cyderix",
					"Expression Added", NotificationType.SUCCESS);
			// The dialog closes only once every preceding step has succeeded.
			super.okPressed();
		} catch (Exception e) {
			// Catching every exception keeps the dialog open with the user's input intact, so the
			// user can correct it and press OK again.
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}
}
