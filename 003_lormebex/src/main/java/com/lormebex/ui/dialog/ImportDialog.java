/*
 * Collects the path of an existing H2 database file plus host, user name and password, checks that
 * the file can be opened with them, and hands the entries back as a SyncSettings object.
 * createDialogArea builds the widgets, FileBrowseListener fills the read-only file field through
 * the package-visible dbFileField, and okPressed validates the entries before closing. The text
 * fields exist only after createDialogArea has run, so okPressed and areFieldsFilled rely on the
 * dialog having been opened. Callers read getResult after the dialog closes; it is null unless an
 * OK press passed both checks.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.database.H2Connector;
import com.lormebex.colors.ImageManager;
import com.lormebex.preferences.pages.SyncSettings;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to import an old database file with its connection data.
 */
public class ImportDialog extends StandardDialog {

	/**
	 * Shared by the four row labels so that every input starts at the same x position, 15 + 115 +
	 * 10 = 140 px from the area's left edge.
	 */
	private static final int labelWidth = 115;
	/**
	 * Package-private so FileBrowseListener can write the chosen path; the widget is read-only, so
	 * the browse button is the only way to fill it.
	 */
	Text dbFileField;
	private Text hostField;
	private Text passwordField;
	private Text userNameField;
	/**
	 * Null until okPressed succeeds, and reset to null by every failed attempt.
	 */
	private SyncSettings result;

	/**
	 * Constructor for dialog.
	 */
	public ImportDialog(Shell parentShell) {
		super(parentShell, 420, 310, Messages.IMPORT_WINDOWS_TITLE);
	}

	public SyncSettings getResult() {
		return result;
	}

	/**
	 * When either check fails, super.okPressed is not called, so the dialog stays open; the check
	 * message is shown and the OK button is explicitly enabled so the user can try again.
	 */
	@Override
	protected void okPressed() {
		// Fields are checked before the database is opened, so an empty entry never triggers a
		// connection attempt. The new safe's name is not passed to canConnect.
		if (areFieldsFilled() && H2Connector.getInstance().canConnect( dbFileField.getText(), hostField.getText(),
				passwordField.getText())) {
			// The values are stored untrimmed, although areFieldsFilled tests trimmed copies of
			// them.
			result = new SyncSettings();
			result.setPin(dbFileField.getText()); // read back as the database file to import
			result.setServerUrl(hostField.getText()); // read back as the safe's user name
			result.setPassword(passwordField.getText());
			result.setUserName(userNameField.getText());
			super.okPressed();
		} else {
			result = null;
			setMessage(Messages.DIALOG_CHECK_ENTERED_DATA);
			Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null) {
				okButton.setEnabled(true);
			}
		}
	}

	/**
	 * Creates and returns the contents of the upper part of this dialog (above the button bar).
	 *
	 * @param parent
	 *            the parent composite to contain the dialog area
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		// The first row of labels and fields is attached below this group, so the group's height
		// decides where the input rows start.
		FormData data = new FormData();
		data.left = new FormAttachment(area, 15);
		data.width = 360;
		Group group = new Group(area, SWT.SHADOW_IN);
		group.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(area, 30);
		data.top = new FormAttachment(area, 10);
		data.width = 330;
		Label infoLabel = new Label(area, SWT.WRAP);
		infoLabel.setText(Messages.IMPORT_INFO_TEXT);
		infoLabel.setLayoutData(data);
		infoLabel.setBounds(30, 35, 330, 90);

		// old db file name
		data = new FormData();
		data.left = new FormAttachment(area, 15);
		data.top = new FormAttachment(group, 10);
		data.width = labelWidth;
		Label dbFileLabel = new Label(area, SWT.NONE);
		dbFileLabel.setText(Messages.IMPORT_OLD_DB_FILE);
		dbFileLabel.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(dbFileLabel, 10);
		data.top = new FormAttachment(group, 10);
		data.width = 140;
		// SWT.READ_ONLY blocks typing, so the text changes only through FileBrowseListener.
		dbFileField = new Text(area, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY | SWT.LEFT);
		dbFileField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		dbFileField.setToolTipText(""); //$NON-NLS-1$
		dbFileField.setText(""); //$NON-NLS-1$
		dbFileField.setLayoutData(data);

		// browse button
		data = new FormData();
		data.left = new FormAttachment(dbFileField, 10);
		// The button is attached 7 px below the group, 3 px less than the file field beside it.
		data.top = new FormAttachment(group, 7);
		Button browseButton = new Button(area, SWT.PUSH);
		browseButton.setLayoutData(data);
		browseButton.setText(Messages.NewThoughtSafeWizardPage_3);
		browseButton.addSelectionListener(new FileBrowseListener(this));

		// user name
		data = new FormData();
		data.left = new FormAttachment(area, 15);
		// Each label is stacked 17 px under the previous label, while each field is stacked 10 px
		// under the previous field. The two chains are independent, so changing one offset can
		// shift a label away from its field.
		data.top = new FormAttachment(dbFileLabel, 17);
		data.width = labelWidth;
		Label label = new Label(area, SWT.NONE);
		label.setText(Messages.NewThoughtSafeWizardPage_6);
		label.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(label, 10);
		data.top = new FormAttachment(dbFileField, 10);
		data.width = inputWidth;
		userNameField = new Text(area, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		userNameField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		userNameField.setToolTipText(""); //$NON-NLS-1$
		userNameField.setText(""); //$NON-NLS-1$
		userNameField.setLayoutData(data);

		// host
		data = new FormData();
		data.left = new FormAttachment(area, 15);
		data.top = new FormAttachment(label, 17);
		data.width = labelWidth;
		// The same label variable is reused for each row, so later attachments to label refer to
		// the most recently created row label.
		label = new Label(area, SWT.NONE);
		label.setText(Messages.NewThoughtSafeWizardPage_7);
		label.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(label, 10);
		data.top = new FormAttachment(userNameField, 10);
		data.width = inputWidth;
		hostField = new Text(area, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		hostField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		hostField.setToolTipText(""); //$NON-NLS-1$
		hostField.setText(""); //$NON-NLS-1$
		hostField.setLayoutData(data);

		// password field
		data = new FormData();
		data.left = new FormAttachment(area, 15);
		data.top = new FormAttachment(label, 17);
		data.width = labelWidth;
		label = new Label(area, SWT.NONE);
		label.setText(Messages.NewThoughtSafeWizardPage_8);
		label.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(label, 10);
		data.top = new FormAttachment(hostField, 10);
		data.width = inputWidth;
		passwordField = new Text(area, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD | SWT.LEFT);
		passwordField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		passwordField.setToolTipText(""); //$NON-NLS-1$
		passwordField.setText(""); //$NON-NLS-1$
		passwordField.setLayoutData(data);

		// icon for error messages
		data = new FormData();
		// At this point label holds the password label, so the error icon row sits 13 px below the
		// last input row.
		data.left = new FormAttachment(area, 15);
		data.top = new FormAttachment(label, 13);
		data.width = 16+4;
		iconLabel = new Label(area, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(iconLabel, 5);
		data.top = new FormAttachment(passwordField, 15);
		data.width = 300;
		messageText = new Text(area, SWT.WRAP | SWT.READ_ONLY);
		messageText.setLayoutData(data);
		// Copies a label's background so the read-only message field blends into the dialog
		// instead of looking like an input box.
		messageText.setBackground(dbFileLabel.getBackground());
		// Applies the message value that is current when the widgets are built to the new icon and
		// text.
		setMessage(message);

		return area;

	}

	/**
	 * Each entry is trimmed only for this test, so a field holding just spaces, such as "   ",
	 * counts as empty. All four fields must be non-blank, the user name included, although
	 * canConnect does not receive it.
	 */
	private boolean areFieldsFilled() {
		String dbFile = dbFileField.getText().trim();
		String host = hostField.getText().trim();
		String password = passwordField.getText().trim();
		String userName = userNameField.getText().trim();
		if (dbFile.isEmpty() || host.isEmpty() || password.isEmpty() || userName.isEmpty()) {
			return false;
		}
		return true;
	}

}
