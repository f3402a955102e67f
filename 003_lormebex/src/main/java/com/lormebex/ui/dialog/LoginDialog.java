package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.util.CryptoUtil;
import com.lormebex.data.database.H2Connector;
import com.lormebex.colors.ImageManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Password prompt that only closes on OK once the entered text equals the stored library password;
 * the accepted value is then kept in encoded form.
 */
public class LoginDialog extends StandardDialog {

	Text passwordField;

	private String password;

	public LoginDialog(Shell parentShell) {
		super(parentShell, 400, 160, Messages.LoginWizardPage_1);
	}

	@Override
	protected void okPressed() {
		// Emptiness is checked first so an empty field shows the "enter password" message and
		// never reaches the database comparison.
		if (isPasswordEntered() && checkPassword()) {
			// Only the encoded form is kept, and only after a successful match; getPassword
			// returns null while the dialog stays open after a failed attempt.
			password = CryptoUtil.getInstance().encode(passwordField.getText());
			super.okPressed();
		} else {
			password = null;
		}
	}

	/**
	 * Creates and returns the contents of the upper part of this dialog (above
	 * the button bar).
	 *
	 * @param parent
	 *            the parent composite to contain the dialog area
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		// container for dialog
		Composite area = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		// description field
		FormData fd = new FormData();
		fd.left = new FormAttachment(area, 15);
		fd.top = new FormAttachment(area, 3);
		fd.width = 115;
		Label label = new Label(area, SWT.NONE);
		label.setText(Messages.LoginWizardPage_5);
		label.setLayoutData(fd);

		// passwordField
		fd = new FormData();
		fd.left = new FormAttachment(label, 10);
		fd.width = inputWidth;
		passwordField = new Text(area, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD | SWT.LEFT);
		passwordField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		// The listener re-evaluates the OK button on every keystroke, so OK stays disabled while
		// the field is empty.
		passwordField.addListener(SWT.Modify, new PasswordFieldListener(this));
		passwordField.setLayoutData(fd);
		// Setting the text fires the Modify listener once, which runs the empty check and shows
		// the empty-password message from the start.
		passwordField.setText(""); //$NON-NLS-1$
		passwordField.setFocus();

		// icon for error messages
		fd = new FormData();
		fd.top = new FormAttachment(label, 17);
		fd.left = new FormAttachment(area, 15);
		fd.width = 16+4;
		iconLabel = new Label(area, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(fd);

		// error message field
		fd = new FormData();
		fd.left = new FormAttachment(iconLabel, 5);
		fd.top = new FormAttachment(passwordField, 15);
		fd.width = 300;
		messageText = new Text(area, SWT.WRAP | SWT.READ_ONLY);
		messageText.setLayoutData(fd);
		messageText.setBackground(label.getBackground());
		setMessage(message);

		return area;
	}

	/**
	 * Enable/disables the ok button on UI changes.
	 */
	final void updateOkButton() {
		// The button bar may not exist yet when the first Modify event fires during dialog area
		// creation, so a null button is skipped.
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			if (isPasswordEntered()) {
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
			}
		}
	}

	/**
	 * Returns true if the password from user matches the stored one otherwise false.
	 * @return True if the password from user matches the stored one otherwise false.
	 */
	private boolean checkPassword() {
		boolean result = false;
		// The comparison is exact and case-sensitive; the raw field text is compared, not the
		// encoded form.
		if (!matchesPassword(passwordField.getText())) {
			setMessage(Messages.AppLockDialog_2);
		} else {
			result = true;
			setMessage(null);
		}
		return result;
	}

	/**
	 * Returns true if a password was entered (validate)
	 * @return True if a password was entered
	 */
	private boolean isPasswordEntered() {
		boolean result = false;
		String password = passwordField.getText();
		// Any text, including only spaces, counts as entered here, unlike the trimmed check in the
		// import dialog.
		if (password == null || password.length() <= 0) {
			setMessage(Messages.ENTER_LIB_PWD_EMPTY);
		} else {
			result = true;
			setMessage(null);
		}
		return result;
	}

	/**
	 * Returns true if the given password matches the library password.
	 * @param password: password to check
	 * @return True if the given password matches the library password.
	 */
	private boolean matchesPassword(String password) {
		// The stored password is the receiver of equals, so a null argument yields false rather
		// than an exception.
		return H2Connector.getInstance().getLibraryPassword().equals(password);
	}

	public String getPassword() {
		return password;
	}
}
