/*
 * Builds a JFace wizard page with two checkboxes, for downloading expressions and modules, both
 * checked by default. getOverrideOptions reads their current states into an OverrideOptions whose
 * first two arguments are always true and false, so it must be called only after createControl has
 * created the buttons.
 */
package cyderix.wizards;

import cyderix.remote.project.loader.OverrideOptions;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ProjectWizardOptionsPage extends WizardPage {
	private Button downloadExpressions;
	private Button downloadModules;

	/**
	 * Constructor for ProjectWizardOptionsPage.
	 */
	public ProjectWizardOptionsPage() {
		super("wizardPage");
		setTitle("Cyderix Project");
		setDescription("This wizard creates a new Cyderix Project.");
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		// The ampersand in each label marks the SWT keyboard mnemonic letter.
		downloadExpressions = addCheckBox(container, "Download &Expressions");
		downloadModules = addCheckBox(container, "Download &Modules");
		initialize();
		valueChanged();
		setControl(container);
	}

	/**
	 * Each checkbox starts selected and fills the row's width in the one-column grid.
	 */
	private Button addCheckBox(Composite container, String labeltext) {
		Button t = new Button(container, SWT.CHECK);
		t.setText(labeltext);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		t.setSelection(true);
		return t;
	}

	private void initialize() {

	}

	/**
	 * Marks the page as complete; there is nothing to validate.
	 */

	private void valueChanged() {
		try {
			updateStatus(null);
		} catch (Exception e) {
			updateStatus(e.getMessage());
		}
	}

	/**
	 * A null message clears the error and completes the page; any other text is shown and blocks
	 * completion.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	public OverrideOptions getOverrideOptions() {
		// Selections are read at call time, so later user changes are reflected.
		return new OverrideOptions(true, false, downloadExpressions.getSelection(), downloadModules.getSelection());
	}
}
