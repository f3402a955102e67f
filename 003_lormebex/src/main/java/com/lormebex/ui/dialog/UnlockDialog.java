/*
 * Asks for a user name and password and compares them with the values stored in the given
 * SyncSettings page. The user name must equal getServerUrl, and PasswordHasher's hash of the pair
 * must equal getPassword. okPressed first requires both fields to be non-blank and then checks the
 * credentials; a match creates a new, inactive SyncSettings as the result and closes the dialog. A
 * failure shows a message through setMessage and re-enables OK for another try. When remember-user
 * is set, the user name is filled in and focus goes to the password field.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.api.PasswordHasher;
import com.lormebex.preferences.pages.SyncSettings;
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

public class UnlockDialog extends StandardDialog {

    // - M E M B E R   V A R I A B L E S --------------------------------------

    private final SyncSettings preferencesPage;
    /**
     * Both fields are created in createDialogArea and read by okPressed and checkCredentials.
     */
    private Text userField;
    private Text passwordField;

    // Result of a successful unlock; null when the correct password was not entered
    private SyncSettings unlockedPage;

    public UnlockDialog(final Shell parentShell, final SyncSettings preferencesPage) {
        super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT+20, Messages.UNLOCK_DIALOG_TITLE);
        this.preferencesPage = preferencesPage;
    }

    public SyncSettings getUnlockedPage() {
        return unlockedPage;
    }

    @Override
    protected void okPressed() {
        if (areFieldsFilled()) {
            if (checkCredentials()) {
                // The result is a fresh SyncSettings with active set to false, not the page that
                // was passed in.
                unlockedPage = new SyncSettings();
                unlockedPage.setActive(false);
                super.okPressed();
            } else {
                unlockedPage = null;
                setMessage(Messages.DIALOG_CHECK_CREDENTIALS);
                // setMessage disables OK for any non-null message, so the button is turned back on
                // here to allow a retry.
                Button button = getButton(IDialogConstants.OK_ID);
                if (button != null) {
                    button.setEnabled(true);
                }
            }
        } else {
            unlockedPage = null;
            setMessage(Messages.DIALOG_CHECK_ENTERED_DATA);
            Button button = getButton(IDialogConstants.OK_ID);
            if (button != null) {
                button.setEnabled(true);
            }
        }
    }

    private boolean checkCredentials() {
        boolean matches = false;
        // The hash takes the user name as well as the password, so the same password under a
        // different user name gives a different hash.
        String hashed = PasswordHasher.INSTANCE.hash(userField.getText(), passwordField.getText());
        // Both parts must match exactly, using the untrimmed field text; a mismatch in either
        // returns false.
        if (userField.getText().equals(preferencesPage.getServerUrl()) && hashed.equals(preferencesPage.getPassword())) {
            matches = true;
        }
        return matches;
    }



    @Override
    protected Control createDialogArea(final Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = LARGE_MARGIN;
        composite.setLayout(formLayout);

        // user
        FormData userData = new FormData();
        userData.left = new FormAttachment(composite, LARGE_MARGIN);
        userData.width = 100;
        Label userLabel = new Label(composite, SWT.NONE);
        userLabel.setText(Messages.NewThoughtSafeWizardPage_7);
        userLabel.setLayoutData(userData);

        userData = new FormData();
        userData.left= new FormAttachment(userLabel, SMALL_MARGIN);
        userData.width = inputWidth;
        userField = new Text(composite, SWT.SINGLE | SWT.LEAD | SWT.BORDER);
        userField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        userField.setToolTipText(""); //$NON-NLS-1$
        // When remember-user is on, the stored user name from getServerUrl is shown, so only the
        // password has to be typed.
        if (PreferenceAccessor.getInstance().isRememberUser()) {
            userField.setText(preferencesPage.getServerUrl());
        } else {
            userField.setText(""); //$NON-NLS-1$
        }
        userField.setLayoutData(userData);

        // password
        FormData passwordData = new FormData();
        passwordData.left = new FormAttachment(composite, LARGE_MARGIN);
        passwordData.top = new FormAttachment(userLabel, LARGE_MARGIN+2);
        passwordData.width = 100;
        Label passwordLabel = new Label(composite, SWT.NONE);
        passwordLabel.setText(Messages.NewThoughtSafeWizardPage_8);
        passwordLabel.setLayoutData(passwordData);

        passwordData = new FormData();
        passwordData.left= new FormAttachment(passwordLabel, SMALL_MARGIN);
        passwordData.top = new FormAttachment(userField, SMALL_MARGIN);
        passwordData.width = inputWidth;
        passwordField = new Text(composite, SWT.SINGLE | SWT.PASSWORD | SWT.LEAD | SWT.BORDER);
        passwordField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        passwordField.setToolTipText(""); //$NON-NLS-1$
        passwordField.setText(""); //$NON-NLS-1$
        passwordField.setLayoutData(passwordData);

        // Focus goes to the password field only when the user name was filled in above.
        if (PreferenceAccessor.getInstance().isRememberUser()) {
            passwordField.forceFocus();
        }

        // error
        FormData iconData = new FormData();
        iconData.left = new FormAttachment(composite, LARGE_MARGIN);
        iconData.top = new FormAttachment(passwordLabel, LARGE_MARGIN+1);
        iconData.width = ICON_WIDTH;
        iconLabel = new Label(composite, SWT.NONE);
        iconLabel.setText(""); //$NON-NLS-1$
        iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
        iconLabel.setLayoutData(iconData);

        FormData messageData = new FormData();
        messageData.left = new FormAttachment(iconLabel, SMALL_MARGIN/2);
        // The message text sits 15 pixels below the password field and 5 pixels right of the error
        // icon.
        messageData.top = new FormAttachment(passwordField, LARGE_MARGIN);
        messageData.width = 300;
        messageText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(messageData);
        messageText.setBackground(userLabel.getBackground());
        // Applies a message set before the widgets existed, because setMessage only stores it
        // while messageText is null.
        setMessage(this.message);

        return composite;
    }

    private boolean areFieldsFilled() {
        // Whitespace-only input counts as empty and stops okPressed before the hash is computed.
        String userName = userField.getText().trim();
        String password = passwordField.getText().trim();
        if (userName.isEmpty() || password.isEmpty()) {
            return false;
        }
        return true;
    }

}
