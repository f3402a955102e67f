/*
 * Shows a modal form in which the user enters or edits a script code and label, prefilled from the
 * constructor. On OK with a non-empty code, it copies the text fields into plain String fields and
 * closes. The caller then reads the result through getScriptCode and getScriptLabel. If the dialog
 * is cancelled, those getters still return the values passed to the constructor.
 */
package cyderix.views.forms;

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

public class FrmNewScript extends TitleAreaDialog {

	private Text txtscriptCode;
	private Text txtscriptLabel;
	/**
	 * Holds the initial values until OK, then the confirmed input; these fields remain readable
	 * after the widgets are disposed.
	 */
	private String scriptCode;
	private String scriptLabel;

	public FrmNewScript(Shell parentShell, String scriptCode, String scriptLabel) {
		super(parentShell);
		this.scriptCode = scriptCode;
		this.scriptLabel = scriptLabel;
	}

	@Override
	public void create() {
		super.create();
		setTitle("New Script");
		setMessage("Please Fill the below information",
				IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		createFirstName(container);
		createLastName(container);

		return area;
	}

	/**
	 * Builds the "Script Code" row: a label in the first column and a stretching text field in the
	 * second.
	 */
	private void createFirstName(Composite container) {
		Label lbtFirstName = new Label(container, SWT.NONE);
		lbtFirstName.setText("Script Code");

		GridData dataFirstName = new GridData();
		dataFirstName.grabExcessHorizontalSpace = true;
		dataFirstName.horizontalAlignment = GridData.FILL;

		txtscriptCode = new Text(container, SWT.BORDER);
		txtscriptCode.setLayoutData(dataFirstName);
		// The constructor's scriptCode and scriptLabel must be non-null, because SWT's
		// Text.setText rejects null.
		txtscriptCode.setText(scriptCode);
	}

	private void createLastName(Composite container) {
		Label lbtLastName = new Label(container, SWT.NONE);
		lbtLastName.setText("Sript Label");

		GridData dataLastName = new GridData();
		dataLastName.grabExcessHorizontalSpace = true;
		dataLastName.horizontalAlignment = GridData.FILL;

		txtscriptLabel = new Text(container, SWT.BORDER);
		txtscriptLabel.setLayoutData(dataLastName);
		txtscriptLabel.setText(scriptLabel);

	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	// save content of the Text fields because they get disposed
	// as soon as the Dialog closes
	private void saveInput() {
		scriptCode = txtscriptCode.getText();
		scriptLabel = txtscriptLabel.getText();
	}

	@Override
	protected void okPressed() {
		// Only the code is required; an empty label is accepted.
		if (txtscriptCode.getText().length() == 0) {
			// The dialog stays open with an error message, so the user can fill in the code and
			// retry.
			setMessage("Please Fill the script code", IMessageProvider.ERROR);
		} else {
			// Must run before super.okPressed, which closes the dialog and disposes the text
			// fields.
			saveInput();
			super.okPressed();
		}
	}

	public String getScriptCode() {
		return scriptCode;
	}

	public String getScriptLabel() {
		return scriptLabel;
	}
}
