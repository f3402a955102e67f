/*
 * Asks whether syncing should be on and, if so, makes the user prove the stored credentials before
 * OK is allowed. The check box drives updateFieldStates, typing in either field drives
 * updateButtonStates, and the auto-login button runs isCredentialsValid through
 * AutoLoginButtonListener. The verified state is a Boolean held in statusLabel's data; the
 * listeners, updateButtonStates and setStatusMessage all read it. OK copies the two fields and the
 * check box into a new SyncSettings; any other button leaves the result null.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.api.PasswordHasher;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.preferences.pages.SyncSettings;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EnableSyncDialog extends Dialog {
	private final String title = Messages.ENABLE_SYNC_DIALOG_TITLE;
	private SyncSettings settings;
	private SyncSettings result;

	private Group credentialsGroup;
	private Button syncCheckbox;
	/**
	 * Package-visible so the listener classes in this package can read the fields and match event
	 * sources against them.
	 */
	Text usernameText;
	Text passwordText;
	Label statusLabel;
	private Button autoLoginButton;
	private String statusMessage;

	public EnableSyncDialog(Shell parentShell, SyncSettings settingsIn) {
		super(parentShell);
		settings = settingsIn;
	}

	public SyncSettings getResult() {
		return result;
	}

	@Override
	protected void buttonPressed(final int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			result = new SyncSettings();
			result.setServerUrl(usernameText.getText());
			result.setPassword(passwordText.getText());
			result.setConfirmed(syncCheckbox.getSelection());
			// The user name and last sync time come from the settings given to the constructor,
			// not from the input fields.
			result.setUserName(settings.getUserName());
			result.setLastSyncTime(settings.getLastSyncTime());
		} else {
			result = null;
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * With the box unchecked this passes without any test. With it checked, the typed user name
	 * and password are hashed together, and the check passes only when the result equals the
	 * password held in the settings. The stored value must therefore already be in hashed form to
	 * match.
	 */
	final boolean isCredentialsValid() {
		boolean result = false;
		if (syncCheckbox.getSelection()) {
			String hashedPassword = PasswordHasher.INSTANCE.hash(usernameText.getText(),
					passwordText.getText());
			if (settings.getPassword().equals(hashedPassword)) {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (title != null) {
			newShell.setText(title);
		}
	}

	@Override
	protected void constrainShellSize() {
		// Keeps the shell's current position but forces a fixed 440 by 290 size, whatever the
		// content asks for.
		Rectangle bounds = getShell().getBounds();
		bounds.width = 440;
		bounds.height = 290;
		getShell().setBounds(bounds);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(3, false);
		layout.marginRight = 10;
		layout.marginLeft = 10;
		composite.setLayout(layout);

		GridData layoutData = new GridData();
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalSpan = 2;
		layoutData.horizontalIndent = 2;
		// Used only by the check box; inputData below is shared by both text fields.
		layoutData.verticalIndent = 10;

		GridData inputData = new GridData();
		inputData.horizontalAlignment = GridData.FILL;
		inputData.grabExcessHorizontalSpace = true;
		inputData.horizontalSpan = 1;
		inputData.horizontalIndent = 2;

		syncCheckbox = new Button(composite, SWT.CHECK);
		syncCheckbox.setLayoutData(layoutData);
		syncCheckbox.setText(Messages.ENABLE_SYNC_DIALOG_CHECKBOX);
		syncCheckbox.setSelection(settings.isConfirmed());
		syncCheckbox.addSelectionListener(new SyncCheckboxListener(this));

		GridData groupData = new GridData();
		groupData.verticalIndent = 20;
		groupData.horizontalAlignment = GridData.FILL;
		groupData.grabExcessHorizontalSpace = true;
		groupData.horizontalSpan = 2;
		groupData.horizontalIndent = 3;
		groupData.heightHint = 120;
		groupData.widthHint = 350;
		credentialsGroup = new Group(composite, SWT.SHADOW_IN);
		// Disabled for now; updateFieldStates at the end of this method sets the real state from
		// the check box.
		credentialsGroup.setEnabled(false);
		credentialsGroup.setLayoutData(groupData);
		credentialsGroup.setText(Messages.CREDENTIALS_CHECK_GROUP_TITLE);

		Label usernameLabel = new Label(credentialsGroup, SWT.NONE);
		usernameLabel.setText(Messages.AutoLoginForThoughtSafeDialog_2);
		usernameLabel.setLayoutData(new GridData());
		usernameLabel.setLocation(20, 20);

		usernameText = new Text(credentialsGroup, SWT.SINGLE | SWT.LEFT | SWT.BORDER);
		usernameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");//$NON-NLS-1$ //$NON-NLS-2$
		usernameText.addListener(SWT.Modify, new UsernameTextListener(this));
		usernameText.setLocation(120, 23);
		usernameText.setLayoutData(inputData);
		// With remembered login, the user name field is filled from the settings' getServerUrl
		// value; otherwise it starts empty.
		if (PreferenceAccessor.getInstance().isRememberLogin()) {
			usernameText.setText(settings.getServerUrl());
		} else {
			usernameText.setText("");
		}
		usernameText.setSize(200, UiHelper.getTextRowHeight(usernameText));
		usernameText.setEnabled(false);

		Label passwordLabel = new Label(credentialsGroup, SWT.NONE);
		passwordLabel.setText(Messages.AutoLoginForThoughtSafeDialog_3);
		passwordLabel.setLayoutData(new GridData());
		passwordLabel.setLocation(20, 53);

		passwordText = new Text(credentialsGroup, SWT.SINGLE | SWT.LEFT | SWT.BORDER | SWT.PASSWORD);
		passwordText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");//$NON-NLS-1$ //$NON-NLS-2$
		passwordText.addListener(SWT.Modify, new PasswordTextListener(this));
		passwordText.setLocation(120, 53);
		passwordText.setSize(200, UiHelper.getTextRowHeight(passwordText));
		passwordText.setLayoutData(inputData);
		passwordText.setText(""); //$NON-NLS-1$
		passwordText.setEnabled(false);

		usernameLabel.pack();
		passwordLabel.pack();

		autoLoginButton = new Button(credentialsGroup, SWT.PUSH);
		autoLoginButton.setText(Messages.AutoLoginForThoughtSafeDialog_4);
		autoLoginButton.setFont(JFaceResources.getDialogFont());
		autoLoginButton.setLocation(20, 80);
		autoLoginButton.setEnabled(false);

		autoLoginButton.addSelectionListener(new AutoLoginButtonListener(this));

		autoLoginButton.setLayoutData(new GridData());

		statusLabel = new Label(credentialsGroup, 24);
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusLabel.setLocation(150, 85);
		// The flag must hold a Boolean before any cast in updateButtonStates or setStatusMessage
		// runs. FALSE means not yet verified.
		statusLabel.setData(Boolean.FALSE);
		statusLabel.setText(Messages.AutoLoginForThoughtSafeDialog_7);
		statusLabel.setSize(200, 20);

		autoLoginButton.pack();
		credentialsGroup.pack();

		// JFace builds the button bar after this method, so getButton returns null here and only
		// the field and auto-login button states are set.
		updateFieldStates();

		return composite;
	}

	/**
	 * Checking the box enables both inputs and resets the flag, so switching the box off and on
	 * again requires a new verification. Unchecking also blanks the status text.
	 */
	final void updateFieldStates() {
		if (syncCheckbox != null && syncCheckbox.getSelection() && credentialsGroup != null) {
			credentialsGroup.setEnabled(true);
			usernameText.setEnabled(true);
			passwordText.setEnabled(true);
			statusLabel.setData(Boolean.FALSE);
			updateButtonStates();
		} else {
			credentialsGroup.setEnabled(false);
			usernameText.setEnabled(false);
			passwordText.setEnabled(false);
			statusLabel.setText(""); //$NON-NLS-1$
			statusLabel.setData(Boolean.FALSE);
			updateButtonStates();
		}
	}

	/**
	 * Example: with the box checked, user "a", password "b" and the flag FALSE, OK is disabled but
	 * the auto-login button is enabled; once a check succeeds the flag turns TRUE and OK enables.
	 * With the box unchecked, OK is enabled and the auto-login button is left as it was.
	 */
	final void updateButtonStates() {
		Button button = getButton(IDialogConstants.OK_ID);
		if (button != null) {
			if (syncCheckbox.getSelection()) {
				if (usernameText.getText().length() > 0 && passwordText.getText().length() > 0 && (Boolean) statusLabel.getData()) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
			} else {
				button.setEnabled(true);
			}
		}
		if (syncCheckbox != null && syncCheckbox.getSelection()) {
			if (autoLoginButton != null && usernameText.getText().length() > 0 && passwordText.getText().length() > 0) {
				autoLoginButton.setEnabled(true);
			} else if (autoLoginButton != null) {
				autoLoginButton.setEnabled(false);
			}
		}
	}

	/**
	 * A null message shows two blank lines so the label keeps its height. update() repaints the
	 * group at once rather than on the next event loop pass. OK then follows the current flag, so
	 * a caller that changes the flag afterwards must call updateButtonStates.
	 */
	final void setStatusMessage(String messageIn) {
		statusMessage = messageIn;
		if (statusLabel != null && !statusLabel.isDisposed()) {
			statusLabel.setText(statusMessage == null ? " \n " : statusMessage); //$NON-NLS-1$
			statusLabel.getParent().update();
			if ((Boolean) statusLabel.getData()) {
				Button button = getButton(IDialogConstants.OK_ID);
				if (button != null) {
					button.setEnabled(true);
				}
			} else {
				Button button = getButton(IDialogConstants.OK_ID);
				if (button != null) {
					button.setEnabled(false);
				}
			}
		}
	}
}
