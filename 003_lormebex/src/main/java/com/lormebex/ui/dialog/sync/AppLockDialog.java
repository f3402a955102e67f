/*
 * Shows a password prompt with a lock icon and message, and closes on OK only when the entered
 * text, hashed with the stored salt through LockHelper, equals the stored hash. On a mismatch the
 * OK press is swallowed and an error message is shown in the inherited icon and message widgets.
 * Any edit to the password field goes through AppLockTextModifyListener to updateOkButton, which
 * re-enables OK and clears the message so the user can retry.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LockHelper;
import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.dialog.StandardDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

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
 * Asks for the application lock password; OK only closes the dialog once the
 * entered password matches.
 */
public class AppLockDialog extends StandardDialog {

    private static final String lockTitle = Messages.AppLockDialog_0;
    private static final String lockMessage = Messages.AppLockDialog_1;
    /**
     * May be null; isPasswordValid then always returns false, so OK can never close the dialog.
     */
    private final LockCredentials credentials;
    private Text passwordText;

    public AppLockDialog(Shell parentShell, LockCredentials pCredentials) {
        // Fixed dialog size of 300 by 160, titled with the lock title text.
        super(parentShell, 300, 160, lockTitle);
        this.credentials = pCredentials;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        container.setLayout(formLayout);

        // Lock Image.
        FormData lockIconData = new FormData();
        lockIconData.left = new FormAttachment(container, 15);
        Label copyIconLabel = new Label(container, SWT.NONE);
        copyIconLabel.setText("");
        copyIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/lock-exclamation.png"));
        copyIconLabel.setLayoutData(lockIconData);

        // Lock Message.
        FormData descriptionData = new FormData();
        descriptionData.left = new FormAttachment(copyIconLabel, 5);
        Label titleLabel = new Label(container, SWT.NONE);
        titleLabel.setText(lockMessage);
        titleLabel.setLayoutData(descriptionData);

        // Password label.
        FormData passwordLabData = new FormData();
        // The password label hangs below the icon, while the text field below hangs below the
        // message label, so the two rows use different anchors.
        passwordLabData.top = new FormAttachment(copyIconLabel, 10);
        passwordLabData.left = new FormAttachment(container, 15);
        Label passwordLabel = new Label(container, SWT.NONE);
        passwordLabel.setText(Messages.AppLockDialog_3);
        passwordLabel.setLayoutData(passwordLabData);

        // Password Text.
        FormData passwordData = new FormData();
        passwordData.top = new FormAttachment(titleLabel, 10);
        passwordData.left = new FormAttachment(passwordLabel, 15);
        passwordData.width = 150;
        passwordText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT | SWT.PASSWORD);
        passwordText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        passwordText.setLayoutData(passwordData);
        passwordText.setText("");
        passwordText.setFocus();
        // Every keystroke calls updateOkButton, which clears the wrong-password message shown by a
        // failed OK press.
        passwordText.addModifyListener(new AppLockTextModifyListener(this));

        // Error icon label
        FormData iconData = new FormData();
        iconData.top = new FormAttachment(passwordText, 10);
        iconData.left = new FormAttachment(container, 15);
        iconData.width = 20;
        // iconLabel and messageText are inherited fields that setMessage draws into, so they must
        // exist before setMessage is called.
        iconLabel = new Label(container, SWT.NONE);
        iconLabel.setText("");
        iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
        iconLabel.setLayoutData(iconData);

        // Error message text
        FormData messageData = new FormData();
        messageData.left = new FormAttachment(iconLabel, 5);
        messageData.top = new FormAttachment(passwordText, 10);
        messageData.width = 200;
        messageText = new Text(container, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(messageData);
        messageText.setBackground(iconLabel.getBackground());
        // Reapplies any message stored before these widgets existed.
        setMessage(super.message);

        return container;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // Before the dialog area is built passwordText is null, so the press counts as
            // invalid.
            boolean isValid = passwordText != null && isPasswordValid();
            if (!isValid) {
                setMessage(Messages.AppLockDialog_2);
                // Returning without calling super keeps the dialog open after a wrong password.
                return;
            } else {
                setMessage(null);
            }
        }

        // Cancel and a correct OK both reach the base handling, which ends the dialog.
        super.buttonPressed(buttonId);
    }

    /**
     * Enables the ok button again and clears any shown message.
     */
    final void updateOkButton() {
        // Enable the ok button, and clear the message,
        // to let user hit ok again.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null) {
            okButton.setEnabled(true);
            // Clears the message only when one is set, avoiding a needless redraw on each
            // keystroke.
            if (super.message != null) {
                setMessage(null);
            }
        }
    }

    /**
     * An empty field returns false without hashing. Missing credentials and hashing failures,
     * which are logged, also leave the result false, so an error is treated as a wrong password.
     */
    private boolean isPasswordValid() {
        boolean valid = false;
        if (passwordText != null) {
            String passwordString = passwordText.getText();
            if (passwordString.length() > 0) {
                try {
                    if (credentials != null) {
                        String hashCheck = LockHelper.hashPassword(passwordString,
                            credentials.getSalt());
                        String hashPassword = credentials.getPasswordHash();
                        // Plain string equality of the freshly computed hash with the stored hash;
                        // for example, the same text with a different salt gives a different hash
                        // and fails.
                        valid = hashCheck.equals(hashPassword);
                    }
                } catch (NoSuchAlgorithmException e) {
                    LogHelper.logError("Can't check lock!", e);
                } catch (UnsupportedEncodingException e) {
                    LogHelper.logError("Can't check lock!", e);
                }
            }
        }
        return valid;
    }

    /**
     * Creates the OK and Cancel buttons.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so pressing Enter in the password field submits it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
            true);
        createButton(parent, IDialogConstants.CANCEL_ID,
            Messages.CANCEL, false);
    }
}
