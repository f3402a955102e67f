/*
 * Collects a name, a password typed twice and a hostname for a new sync. Each field's modify
 * listener calls validateInput, which enables OK only when all four fields are non-blank and the
 * two password fields match; otherwise it disables OK and shows the message for the first rule
 * that fails. OK starts disabled. On OK the field texts are copied into plain string fields, which
 * the getters return after the dialog closes, and those stay null if the dialog was cancelled. The
 * hostname field is prefilled from the environment.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.UiHelper;

import java.util.Map;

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

public class CreateSyncDialog extends StandardDialog {

    /**
     * Shared by all four labels so the input fields line up in one column.
     */
    private static final int LABEL_WIDTH = 130;

    private Text nameText;
    private Text passwordText;
    private Text confirmText;
    private Text hostnameText;
    /**
     * These three are set only by an OK press; after Cancel they stay null.
     */
    private String name;
    private String password;
    private String hostname;

    public CreateSyncDialog(Shell parentShell, String title) {
        super(parentShell, 430, 250, title);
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

        // Name Label
        FormData nameLabelData = new FormData();
        nameLabelData.left = new FormAttachment(container, 15);
        nameLabelData.top = new FormAttachment(container, 0);
        nameLabelData.width = LABEL_WIDTH;
        nameLabelData.height = 20;
        Label nameLabel = new Label(container, SWT.NONE);
        nameLabel.setText(Messages.CREATE_SYNC_DIALOG_1);
        nameLabel.setLayoutData(nameLabelData);

        // Name Text
        FormData nameData = new FormData();
        nameData.left = new FormAttachment(nameLabel, 10);
        nameData.top = new FormAttachment(container, 0);
        // inputWidth is inherited from StandardDialog and gives all inputs the same width.
        nameData.width = inputWidth;
        nameData.height = 20;
        nameText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        nameText.setLayoutData(nameData);
        nameText.setText("");
        nameText.setFocus();
        nameText.addListener(SWT.Modify, new CreateSyncNameListener(this));

        // Password Label
        FormData passwordLabelData = new FormData();
        passwordLabelData.left = new FormAttachment(container, 15);
        // Each label's top offset is 13 against 10 for its field, so the label sits 3 pixels lower
        // than the field it describes.
        passwordLabelData.top = new FormAttachment(nameText, 13);
        passwordLabelData.width = LABEL_WIDTH;
        passwordLabelData.height = 20;
        Label passwordLabel = new Label(container, SWT.NONE);
        passwordLabel.setText(Messages.CREATE_SYNC_DIALOG_2);
        passwordLabel.setLayoutData(passwordLabelData);

        // Password Text
        FormData passwordData = new FormData();
        passwordData.left = new FormAttachment(passwordLabel, 10);
        passwordData.top = new FormAttachment(nameText, 10);
        passwordData.width = inputWidth;
        passwordData.height = 20;
        passwordText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT | SWT.PASSWORD);
        passwordText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        passwordText.setLayoutData(passwordData);
        passwordText.setText("");
        passwordText.addListener(SWT.Modify, new CreateSyncPasswordListener(this));

        // Confirm Label
        FormData confirmLabelData = new FormData();
        confirmLabelData.left = new FormAttachment(container, 15);
        confirmLabelData.top = new FormAttachment(passwordText, 13);
        confirmLabelData.width = LABEL_WIDTH;
        confirmLabelData.height = 20;
        Label confirmLabel = new Label(container, SWT.NONE);
        confirmLabel.setText(Messages.CREATE_SYNC_DIALOG_3);
        confirmLabel.setLayoutData(confirmLabelData);

        // Confirm Password Text
        FormData confirmPasswordData = new FormData();
        confirmPasswordData.left = new FormAttachment(confirmLabel, 10);
        confirmPasswordData.top = new FormAttachment(passwordText, 10);
        confirmPasswordData.width = inputWidth;
        confirmPasswordData.height = 20;
        confirmText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT | SWT.PASSWORD);
        confirmText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        confirmText.setLayoutData(confirmPasswordData);
        confirmText.setText("");
        confirmText.addListener(SWT.Modify, new CreateSyncConfirmListener(this));

        // Hostname Label
        FormData hostnameLabelData = new FormData();
        hostnameLabelData.left = new FormAttachment(container, 15);
        hostnameLabelData.top = new FormAttachment(confirmText, 13);
        hostnameLabelData.width = LABEL_WIDTH;
        hostnameLabelData.height = 20;
        Label hostnameLabel = new Label(container, SWT.NONE);
        hostnameLabel.setText(Messages.CREATE_SYNC_DIALOG_4);
        hostnameLabel.setLayoutData(hostnameLabelData);

        // Hostname Text
        FormData hostnameData = new FormData();
        hostnameData.left = new FormAttachment(hostnameLabel, 10);
        hostnameData.top = new FormAttachment(confirmText, 10);
        hostnameData.width = inputWidth;
        hostnameData.height = 20;
        hostnameText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        hostnameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        hostnameText.setLayoutData(hostnameData);
        // The listener is added after the prefill, so setting the default hostname does not run
        // validation; OK stays disabled until the user edits a field.
        hostnameText.setText(defaultHostname());
        hostnameText.addListener(SWT.Modify, new CreateSyncHostnameListener(this));

        // Error icon label
        FormData iconData = new FormData();
        iconData.top = new FormAttachment(hostnameText, 10);
        iconData.left = new FormAttachment(container, 15);
        iconData.width = 20;
        iconLabel = new Label(container, SWT.NONE);
        iconLabel.setText("");
        iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
        iconLabel.setLayoutData(iconData);

        // Error message text
        FormData messageData = new FormData();
        messageData.left = new FormAttachment(iconLabel, 5);
        messageData.top = new FormAttachment(hostnameText, 10);
        messageData.width = 300;
        messageText = new Text(container, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(messageData);
        messageText.setBackground(iconLabel.getBackground());
        // Reapplies any message stored before the message widgets existed.
        setMessage(super.message);

        return container;
    }

    /**
     * COMPUTERNAME is checked before HOSTNAME, so if both are set COMPUTERNAME wins. If neither is
     * set, a fixed message text is used, with a separate one on Windows.
     */
    private String defaultHostname() {
        Map<String, String> env = System.getenv(); 
        if (env.containsKey("COMPUTERNAME")) { 
            return env.get("COMPUTERNAME"); 
        } else if (env.containsKey("HOSTNAME")) { 
            return env.get("HOSTNAME"); 
        }
        String hostname = Messages.CREATE_SYNC_DIALOG_10;
        if (UiHelper.isWindows()) {
            hostname = Messages.CREATE_SYNC_DIALOG_11;
        }
        return hostname;
    }

    /**
     * Enables and disables the ok button depending on validity of entered data.
     */
    final void validateInput() {
        // getButton gives null before the button bar exists, so modify events that fire earlier
        // are ignored.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null) {
            // Blankness is judged on trimmed text, but the two passwords are compared untrimmed.
            // For example, "abc" and "abc " both pass the blank checks, fail the equality check
            // and land in the mismatch branch below.
            if (nameText != null
                    && nameText.getText().trim().length() > 0
                    && passwordText != null
                    && passwordText.getText().trim().length() > 0
                    && confirmText != null
                    && confirmText.getText().trim().length() > 0
                    && confirmText.getText().equals(passwordText.getText())
                    && hostnameText != null 
                    && hostnameText.getText().trim().length() > 0) {
                okButton.setEnabled(true);
                setMessage(null);
            } else if (nameText != null && nameText.getText().trim().length() == 0) {
                okButton.setEnabled(false);
                setMessage(Messages.CREATE_SYNC_DIALOG_5);
            } else if (passwordText != null && passwordText.getText().trim().length() == 0) {
                okButton.setEnabled(false);
                setMessage(Messages.CREATE_SYNC_DIALOG_6);
            } else if (confirmText != null
                    && confirmText.getText().trim().length() == 0
                    && passwordText != null
                    && passwordText.getText().trim().length() > 0) {
                okButton.setEnabled(false);
                setMessage(Messages.CREATE_SYNC_DIALOG_7);
            } else if (confirmText != null
                    && passwordText != null
                    && !passwordText.getText().equals(confirmText.getText())) {
                okButton.setEnabled(false);
                setMessage(Messages.CREATE_SYNC_DIALOG_8);
            } else if (hostnameText != null 
                    && hostnameText.getText().trim().length() == 0) {
                okButton.setEnabled(false);
                setMessage(Messages.CREATE_SYNC_DIALOG_9);
            }

        }
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // Stores the raw text, including any leading or trailing spaces, since only validation
            // trims.
            if (nameText != null)
                name = nameText.getText();
            if (passwordText != null)
                password = passwordText.getText();
            if (hostnameText != null)
                hostname = hostnameText.getText();
        }
        super.buttonPressed(buttonId);
    }

    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, Messages.CreateThoughtDialog_2,
            true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
        // OK starts disabled; only validateInput can enable it once all rules hold.
        Button button = getButton(IDialogConstants.OK_ID);
        button.setEnabled(false);
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getHostname() {
        return hostname;
    }
}
