/*
 * Asks for a user name and password and checks them by opening the H2 database file that belongs
 * to the safe of the given import entry. okPressed first requires both fields to be non-blank and
 * then tries the connection. Only when the connection succeeds does it build a new ImportEntry
 * with the entered credentials and the source safe, then close the dialog. On either failure it
 * shows a message through StandardDialog.setMessage and re-enables OK so the user can try again.
 * Callers read getConnectionInfo after the dialog closes.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.database.H2Connector;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.welcome.ImportEntry;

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

public class DatabaseLoginDialog extends StandardDialog {

    // - M E M B E R   V A R I A B L E S --------------------------------------

    private final ImportEntry sourceConnection;
    /**
     * Both fields are created in createDialogArea, so the checks in okPressed rely on the area
     * having been built.
     */
    private Text userField;
    private Text passwordField;

    // Result of a successful login; null when the correct password was not entered
    private ImportEntry connectionInfo;

    public DatabaseLoginDialog(final Shell parentShell, final ImportEntry connection) {
        super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT+20, Messages.UNLOCK_DIALOG_TITLE);
        this.sourceConnection = connection;
    }

    public ImportEntry getConnectionInfo() {
        return connectionInfo;
    }

    @Override
    protected void okPressed() {
        // The two checks run in order, so blank input never reaches the database.
        if (areFieldsFilled()) {
            if (checkConnection()) {
                // The result carries the typed, untrimmed user name and password plus the safe of
                // the source entry.
                connectionInfo = new ImportEntry();
                connectionInfo.setPassword(passwordField.getText());
                connectionInfo.setSafe(sourceConnection.getSafe());
                connectionInfo.setUsername(userField.getText());
                super.okPressed();
            } else {
                connectionInfo = null;
                setMessage(Messages.DIALOG_CHECK_CREDENTIALS);
                // setMessage disables OK whenever the message is not null, so the button is turned
                // back on here to let the user retry.
                Button button = getButton(IDialogConstants.OK_ID);
                if (button != null) {
                    button.setEnabled(true);
                }
            }
        } else {
            connectionInfo = null;
            setMessage(Messages.DIALOG_CHECK_ENTERED_DATA);
            Button button = getButton(IDialogConstants.OK_ID);
            if (button != null) {
                button.setEnabled(true);
            }
        }
    }

    private boolean checkConnection() {
        boolean matches = false;
        // Builds the path of the database file: a safe with directory "/data" and name "notes"
        // gives "/data/notes.h2.db".
        String dbPath = sourceConnection.getSafe().getDirectory() + "/" + sourceConnection.getSafe().getName() + ".h2.db"; //$NON-NLS-1$
        // True only when canConnect accepts this file with the untrimmed field values.
        if (H2Connector.getInstance().canConnect(dbPath, userField.getText(), passwordField.getText())) {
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
        userField.setText(""); //$NON-NLS-1$
        userField.setLayoutData(userData);
        // Focus goes to the user field, which is the first field to fill.
        userField.forceFocus();

        // password
        FormData passwordData = new FormData();
        passwordData.left = new FormAttachment(composite, LARGE_MARGIN);
        // The password row sits LARGE_MARGIN+2, that is 17 pixels, below the user label, and its
        // field sits 10 pixels below the user field.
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

        // error
        FormData iconData = new FormData();
        iconData.left = new FormAttachment(composite, LARGE_MARGIN);
        iconData.top = new FormAttachment(passwordLabel, LARGE_MARGIN+1);
        iconData.width = ICON_WIDTH;
        // iconLabel and messageText are the inherited fields that setMessage shows and hides.
        iconLabel = new Label(composite, SWT.NONE);
        iconLabel.setText(""); //$NON-NLS-1$
        iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
        iconLabel.setLayoutData(iconData);

        FormData messageData = new FormData();
        messageData.left = new FormAttachment(iconLabel, SMALL_MARGIN/2);
        messageData.top = new FormAttachment(passwordField, LARGE_MARGIN);
        messageData.width = 300;
        messageText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(messageData);
        messageText.setBackground(userLabel.getBackground());
        // Applies any message set before the widgets existed, because setMessage only stores the
        // text while messageText is null; a null message hides both the icon and the text.
        setMessage(this.message);

        return composite;
    }

    private boolean areFieldsFilled() {
        // Whitespace-only input counts as empty, although the untrimmed text is what gets checked
        // and stored.
        String userName = userField.getText().trim();
        String password = passwordField.getText().trim();
        if (userName.isEmpty() || password.isEmpty()) {
            return false;
        }
        return true;
    }

}
