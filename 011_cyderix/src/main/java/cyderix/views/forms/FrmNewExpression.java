/*
 * Dialog that gathers the settings of a new expression and commits it through the project's
 * connector. The constructor stores the ASI group, view ID, table name and event. createDialogArea
 * shows these read-only beside editable name, execute-in and execute-order fields, with the name
 * suggested by guessName. okPressed validates input, builds the Expression and commits it. After
 * that it records the expression locally, refreshes the tree and opens the script file. Any
 * failure is shown in the title area and the dialog stays open.
 */
package cyderix.views.forms;

import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.ExecuteField;
import cyderix.remote.Expression;
import cyderix.remote.ExpressionCommitResult;
import cyderix.views.ProjectView;

import org.eclipse.core.resources.IFile;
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
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Dialog for creating a new expression, extending {@link TitleAreaDialog} to
 * show a Title Area and a Message.
 * 
 */
public class FrmNewExpression extends TitleAreaDialog {

	private Text txt_name;
	private Text txt_editMode;
	private Combo cmb_executeIn;
	private Text txt_executeOrder;
	/**
	 * -1 means ASI and -2 ASIT, and any other value is shown as Unknown.
	 */
	private int viewID;
	private String asigroup;
	private String tableName;
	private ExecuteField event;

	/**
	 * Create the dialog
	 * 
	 * @param parentShell
	 */
	public FrmNewExpression(Shell parentShell, String asigroup, int viewID, String tablename, ExecuteField event) {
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
		// Title and message can be set only after super.create has built the title area.
		setMessage("Please fill the below fields", IMessageProvider.INFORMATION);

	}

	private String getViewName() {
		String viewName = "Unknown";
		if (this.viewID == -1) {
			viewName = "ASI";
		} else if (this.viewID == -2) {
			viewName = "ASIT";
		}
		return viewName;
	}

	private String guessName() {
		// Joins the group, view name, table and event text with underscores, then replaces spaces
		// and upper-cases the result. Group "Permit Info", view -2, table "Fees" and event text
		// "onLoad" give PERMIT_INFO_ASIT_FEES_ONLOAD.
		return (this.asigroup + "_" + getViewName() + "_" + this.tableName + "_" + this.event.toString()).replace(" ", "_").toUpperCase();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Each createInfo or createCombo call adds a label and its control, so every call fills
		// one two-column row.
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		this.txt_name = createInfo(container, "Name", guessName());
		createInfoReadOnly(container, "ASI Group", this.asigroup);
		// Read-only, so every expression made here is committed with edit mode Manual.
		this.txt_editMode = createInfoReadOnly(container, "Edit Mode", "Manual");
		this.cmb_executeIn = createCombo(container, "Execute In", new String[] { "ACA", "V360", "ALL" }, SWT.READ_ONLY, "V360");
		// Parsed as an int in okPressed.
		this.txt_executeOrder = createInfo(container, "Execute Order", "1");
		String viewName = getViewName();
		createInfoReadOnly(container, "Portlet", viewName);
		createInfoReadOnly(container, "Table Group", this.tableName);
		createInfoReadOnly(container, "Events", this.event.toString());
		return area;
	}

	/**
	 * Return the initial size of the dialog
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}
	

	private Text createInfoReadOnly(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER |SWT.READ_ONLY);
	}
	/**
	 * The value control fills the rest of its row horizontally, and a null value leaves it empty.
	 */
	private Text createInfo(Composite container, String label, String value, int style) {
		Label l = new Label(container, SWT.NULL);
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
	private Combo createCombo(Composite container, String label, String[] values, int style, String selectedvalue) {
		Label l = new Label(container, SWT.NULL);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Combo t = new Combo(container, SWT.DROP_DOWN);
		for(String v:values){
			t.add(v);
		}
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
			String name = this.txt_name.getText();
			// Only a zero-length name is rejected, so a name of spaces passes.
			if (name.length() == 0) {
				throw new Exception("empty name");
			}
			// Non-numeric text makes parseInt throw NumberFormatException. Like the empty-name
			// check, this lands in the catch below and keeps the dialog open with the message
			// shown.
			int executeOrder = Integer.parseInt( this.txt_executeOrder.getText());
			Expression exp=Expression.create(name, this.txt_editMode.getText(), this.cmb_executeIn.getText(), viewID,executeOrder,  asigroup,tableName,event);
			IWorkbenchPage page=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// The project view supplies the project and its connector, so it is opened if not
			// already shown.
			IViewPart projectv=page.findView("cyderix.views.ProjectView");
			if (projectv==null){
				projectv=page.showView("cyderix.views.ProjectView");
			}
			ProjectView pv=(ProjectView)projectv;
			Connector c=pv.getProject().getConnector();
			ExpressionCommitResult res=c.commitExpression(exp,false, true);
			if (!res.success){
				String error=res.message+"\n"+res.commonError;
				throw new Exception("Error:\n"+error);
			}
			// Added locally only after a successful commit, so a rejected commit leaves the
			// project and tree unchanged.
			pv.getProject().addExpression(exp);
			pv.viewer.refresh(true);
			// The script lives under EXPRESSIONS/ in the workspace project, named after the
			// expression's file name plus .js. It opens in the default editor for that name.
			IFile file=pv.getProject().getWorkspaceProject().getFile("EXPRESSIONS/"+exp.getFileName()+".js");
			IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
			FileEditorInput editor = new FileEditorInput(file);
			page.openEditor(editor, desc.getId());
			NotifierDialog.notify("Cyderix", "Expression Added", NotificationType.SUCCESS);
			// Closing comes last, so an exception at any earlier step keeps the dialog open.
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}

	}

}
