/*
 * Shows a modal form with the properties of the Script behind a ScriptNode: code, label, local
 * modification user and date, and file name, all read-only. It then compares the script with the
 * workspace and with the server. The title-area message is a warning when the node reports a
 * change against its workspace project, and information otherwise. If the server's modification
 * user or date differ from the local ones, two more rows show the server values. Any exception in
 * these checks is swallowed, so the dialog still opens with the local rows.
 */
package cyderix.views.forms;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.ScriptNode;
import cyderix.remote.Modification;
import cyderix.remote.Script;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmScriptProperties extends TitleAreaDialog {
	private ScriptNode scriptNode;

	public FrmScriptProperties(Shell parentShell, ScriptNode script) {
		super(parentShell);
		this.scriptNode = script;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Script: " + scriptNode.getScript().getCode());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		Script script = scriptNode.getScript();
		createInfo(container, "Name", script.getCode());
		createInfo(container, "Label", script.getLabel());
		createInfo(container, "Local Modification User",
				script.getModificationUser());
		createInfo(container, "Local Modification Date",
				script.getModificationDate());
		createInfo(container, "File Name", script.getFileName());

		try {
			// isChanged decides between the warning and the "latest version" message. If it
			// throws, neither message is set and the server comparison below is skipped.
			if (scriptNode.isChanged(scriptNode.getProject()
					.getWorkspaceProject())) {
				this.setMessage(
						"You dont have the latest version of this Script",
						IMessageProvider.WARNING);
			} else {
				this.setMessage("This is the latest version",
						IMessageProvider.INFORMATION);
			}

			// The server lookup goes through the connector of ProjectFactory's current project,
			// not through scriptNode.getProject().
			Modification modif = ProjectFactory.getCurrentProject()
					.getConnector()
					.getModificationUserForScript(script.getCode());

			// The server rows appear when either value differs; for example, the same user with a
			// different date still adds both rows. A null local user or date throws here, and the
			// empty catch leaves the server rows out.
			if (!script.getModificationUser().equals(modif.getUser())
					|| !script.getModificationDate().equals(modif.getDate())) {
				createInfo(container, "Server Modification User",
						modif.getUser());
				createInfo(container, "Server Modification Date",
						modif.getDate());
			}
		} catch (Exception e) {
		}

		return area;
	}

	private void createInfo(Composite container, String label, String value) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		// Read-only bordered fields allow copying values but not editing them.
		Text t = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// No data is collected, so OK only closes the dialog, as the inherited handler does.
		super.okPressed();
	}
}
