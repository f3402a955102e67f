/*
 * Collects a new project's fields on one wizard page and keeps the page's completeness in step
 * with them. Every edit rebuilds settings from the current texts and validates them, and a
 * validation failure shows its message as the page error and blocks completion. The wizard reads
 * the final values through getSettings.
 */
package cyderix.wizards;

import cyderix.api.factory.ProjectSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProjectWizardPage extends WizardPage {
	private Text projectName;
	private Text projectAVURL;
	private Text projectAAURL;
	private Text projectAgency;
	private Text username;
	private Text password;

	public ProjectWizardPage() {
		super("wizardPage");
		setTitle("Cyderix Project");
		setDescription("This wizard creates a new Cyderix Project.");
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Two columns pair each label with its text box, since addField adds a label and then a
		// text.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		projectName = addField(container, "&Name:");
		projectAVURL = addField(container, "&V360 Url:");
		projectAAURL = addField(container, "&AA Url:");
		projectAgency = addField(container, "&Agency:");
		username = addField(container, "&Username:");
		password = addPasswordField(container, "&Password:");

		initialize();
		// Validates once before any edit, so the page's first state already reflects the empty
		// fields.
		valueChanged();
		setControl(container);
	}

	private Text addField(Composite container, String labeltext) {
		return addField(container, labeltext, SWT.SINGLE
				| SWT.BORDER);
	}

	private Text addPasswordField(Composite container, String labeltext) {
		return addField(container, labeltext, SWT.PASSWORD
				| SWT.BORDER | SWT.SINGLE);
	}

	private Text addField(Composite container, String labeltext, int style) {
		Label label = new Label(container, SWT.NULL);
		label.setText(labeltext);

		Text t = new Text(container, style);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		t.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});
		return t;
	}

	private void initialize() {
	}

	/**
	 * Any exception from validate counts as invalid and its message becomes the error; a normal
	 * return clears the error and marks the page complete.
	 */
	private void valueChanged() {
		try {
			getSettings().validate();
			updateStatus(null);
		} catch (Exception e) {
			updateStatus(e.getMessage());
		}
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Builds a new settings object from the texts as they are now, so it must only be called after
	 * createControl has created the fields. The AA URL is passed last to the constructor, although
	 * its field is second on the page.
	 */
	public ProjectSettings getSettings() {
		ProjectSettings settings = new ProjectSettings(projectName.getText(),
				projectAVURL.getText(), projectAgency.getText(),
				username.getText(), password.getText(), projectAAURL.getText());
		return settings;
	}
}
