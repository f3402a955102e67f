/*
 * Builds a resizable, read-only dialog that shows one expression's properties as labelled fields.
 * It warns when the expression is attached to no event or to several, and when the local copy is
 * out of date. Server-side modification user and date rows are added only when they differ from
 * the local ones.
 */
package cyderix.views.forms;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.ExpressionNode;
import cyderix.remote.Expression;
import cyderix.remote.Modification;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmExpression extends TitleAreaDialog {

	private ExpressionNode expNode;
	private Expression exp;

	public FrmExpression(Shell parentShell, ExpressionNode expNode) {
		super(parentShell);
		this.expNode = expNode;
		// The expression is read once here, so expNode must not be null.
		this.exp = expNode.getExpression();
	}

	@Override
	public void create() {
		super.create();
		setTitle("Expression: " + exp.getName());
		// Exactly one event shows no message. Zero events or several, for example 3, shows a
		// warning. This runs after super.create has built the dialog area, so it replaces any
		// out-of-date warning set there.
		int size = exp.getExecuteFields().size();
		if (size == 0)
			setMessage("This Expression is not attached to any event", IMessageProvider.WARNING);
		else if (size > 1)
			setMessage("This Expression is attached to " + size + " events", IMessageProvider.WARNING);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		createInfo(container, "REF#ID", exp.getExpressionResid());
		createInfo(container, "Status", exp.isEnabled() ? "Active" : "Inactive");
		createInfo(container, "Name", exp.getName());
		createInfo(container, "ASI Group", exp.getAsiGroupCode());
		createInfo(container, "Edit Mode", exp.getEditMode());
		createInfo(container, "Execute In", exp.getExecuteIn());
		createInfo(container, "Execute Order", exp.getExecuteOrder());
		// The Portlet row shows the name the project resolves for the view id, not the raw id.
		String viewId = expNode.getProject().getViewName(exp.getViewId());
		createInfo(container, "Portlet", viewId);
		createInfo(container, "Table Group", exp.getViewKey1());
		createInfo(container, "Events", exp.getExecuteFieldsLabel());
		createInfo(container, "Local Modification User", exp.getCreatedBy());
		createInfo(container, "Local Modification Date", exp.getCreationDate());

		// Any exception in the out-of-date check or the server lookup is swallowed. In that case
		// only the local rows are shown.
		try {
			if (expNode.isChanged(expNode.getProject().getWorkspaceProject())) {
				setMessage("You dont have the latest version of this Expression", IMessageProvider.WARNING);
			}
			Modification modif = ProjectFactory.getCurrentProject().getConnector().getModificationUserForExpression(exp.getName());
			// The server rows appear only when the server's user or date differs from the local
			// creation values.
			if (!exp.getCreatedBy().equals(modif.getUser()) || !exp.getCreationDate().equals(modif.getDate())) {
				createInfo(container, "Server Modification User", modif.getUser());
				createInfo(container, "Server Modification Date", modif.getDate());
			}
		} catch (Exception e) {
		}
		return area;
	}

	/**
	 * Unlike the About dialog, the fields are bordered and the label has no colon added.
	 */
	private void createInfo(Composite container, String label, String value) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, SWT.READ_ONLY | SWT.BORDER);

		if (value != null)
			t.setText(value);

		t.setLayoutData(data);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}
}
