/*
 * Collects three values for a sync account, namely name, server and folder, in a form whose OK
 * button is enabled only while all three hold non-blank text. The constructor stores the starting
 * values and a message. createDialogArea builds one labelled text field per value plus an icon and
 * message line. Each field's Modify listener calls updateOkState, which also picks the hint for
 * the first blank field. When OK is pressed, buttonPressed copies the current field text back into
 * the initial fields. The getters then return the entered values after OK, and the starting values
 * after a cancel.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Provides a dialog that allows creation of a sync account.
 */
public class CreateSyncDialog2 extends StandardDialog
{
	/**
	 * Fixed width for each row's label, so all three text fields start at the same x position.
	 */
	private final static int labelWidth = 110;
	private Text nameText;
	private Text serverText;
	private Text folderText;
	private String initialName;
	private String initialServer;
	private String initialFolder;

	public CreateSyncDialog2(final Shell shell, String title, String name, String server, String folder, String login)
	{
		// Height and row offset differ between Windows and other platforms: 230 against 200
		// pixels, and 25 against 20.
		super(shell, 400, getDialogHeight(), title);
		initialName = name;
		initialServer = server;
		initialFolder = folder;
		// The login argument becomes the dialog's starting message. setMessage shows it in
		// createDialogArea, and createButtonsForButtonBar uses it as one condition for enabling
		// OK.
		this.message = login;
	}

	private static int getDialogHeight()
	{
		if (UiHelper.isWindows())
			return 230;
		else
			return 200;
	}

	private static int getRowOffset()
	{
		if (UiHelper.isWindows())
			return 25;
		else
			return 20;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);

		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		// create name label
		FormData nameLabelLayoutData = new FormData();
		nameLabelLayoutData.left = new FormAttachment(composite, 15);
		nameLabelLayoutData.width = labelWidth;
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.CREATE_SYNC_DIALOG_1);
		nameLabel.setLayoutData(nameLabelLayoutData);

		// create name text field
		FormData nameTextLayoutData = new FormData();
		nameTextLayoutData.left = new FormAttachment(nameLabel, 10);
		nameTextLayoutData.width = inputWidth;
		nameText = new Text(composite, SWT.SINGLE | SWT.LEFT | SWT.BORDER);
		nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
		nameText.setLayoutData(nameTextLayoutData);
		// The text is set before the listener is attached, so the starting value triggers no
		// updateOkState call; null becomes empty text.
		if (initialName != null)
			nameText.setText(initialName);
		else
			nameText.setText(""); //$NON-NLS-1$
		nameText.setFocus();
		nameText.addListener(SWT.Modify, new Listener()
		{
			@Override
			public void handleEvent(Event ev)
			{
				if (ev.widget == nameText)
					updateOkState();
			}
		});
		
		// create server label
		FormData serverLabelLayoutData = new FormData();
		serverLabelLayoutData.left = new FormAttachment(composite, 15);
		// Each label sits 17 pixels below the previous label and each field 10 pixels below the
		// previous field, which keeps label rows and field rows together.
		serverLabelLayoutData.top = new FormAttachment(nameLabel, 17);
		serverLabelLayoutData.width = labelWidth;
		Label serverLabel = new Label(composite, SWT.NONE);
		serverLabel.setText(Messages.CREATE_SYNC_DIALOG_2);
		serverLabel.setLayoutData(serverLabelLayoutData);

		// create server text field
		FormData serverTextLayoutData = new FormData();
		serverTextLayoutData.left = new FormAttachment(serverLabel, 10);
		serverTextLayoutData.top = new FormAttachment(nameText, 10);
		serverTextLayoutData.width = inputWidth;
		serverText = new Text(composite, SWT.SINGLE | SWT.LEFT | SWT.BORDER | SWT.PASSWORD);
		serverText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
		serverText.setLayoutData(serverTextLayoutData);
		if (initialServer != null)
			serverText.setText(initialServer);
		else
			serverText.setText(""); //$NON-NLS-1$
		serverText.addListener(SWT.Modify, new Listener()
		{
			@Override
			public void handleEvent(Event ev)
			{
				if (ev.widget == serverText)
					updateOkState();
			}
		});
		
		// create folder label
		FormData folderLabelLayoutData = new FormData();
		folderLabelLayoutData.left = new FormAttachment(composite, 15);
		folderLabelLayoutData.top = new FormAttachment(serverLabel, 17);
		folderLabelLayoutData.width = labelWidth;
		Label folderLabel = new Label(composite, SWT.NONE);
		folderLabel.setText(Messages.CREATE_SYNC_DIALOG_4);
		folderLabel.setLayoutData(folderLabelLayoutData);

		// create folder text field
		FormData folderTextLayoutData = new FormData();
		folderTextLayoutData.left = new FormAttachment(folderLabel, 10);
		folderTextLayoutData.top = new FormAttachment(serverText, 10);
		folderTextLayoutData.width = inputWidth;
		folderText = new Text(composite, SWT.SINGLE | SWT.LEFT | SWT.BORDER);
		folderText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
		folderText.setLayoutData(folderTextLayoutData);
		// A missing folder defaults to "Desktop" rather than empty text, so the folder check
		// passes unless the user clears the field.
		if (initialFolder != null)
			folderText.setText(initialFolder);
		else
			folderText.setText("Desktop"); //$NON-NLS-1$
		folderText.addListener(SWT.Modify, new Listener()
		{
			@Override
			public void handleEvent(Event ev)
			{
				if (ev.widget == folderText)
					updateOkState();
			}
		});
		
		// create information icon label
		FormData iconLabelLayoutData = new FormData();
		// The icon follows the folder label by the platform row offset, while the message text is
		// placed 21 pixels under the folder field.
		iconLabelLayoutData.top = new FormAttachment(folderLabel, getRowOffset());
		iconLabelLayoutData.left = new FormAttachment(composite, 15);
		iconLabelLayoutData.width = 20;
		iconLabel = new Label(composite, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(iconLabelLayoutData);

		// create message label
		FormData messageLabelLayoutData = new FormData();
		messageLabelLayoutData.left = new FormAttachment(iconLabel, 2);
		messageLabelLayoutData.top = new FormAttachment(folderText, 21);
		messageLabelLayoutData.width = 300;
		messageText = new Text(composite, SWT.NO_TRIM | SWT.WRAP);
		messageText.setLayoutData(messageLabelLayoutData);
		messageText.setBackground(iconLabel.getBackground());
		setMessage(message);

		return composite;
	}

	/**
	 * Runs on every edit of the three fields. If all fields are non-blank after trimming, it
	 * enables OK and clears the message. Otherwise it disables OK and shows the hint for the first
	 * blank field, checked in the order name, server, folder. For example, name "home", server "
	 * " and folder "" pick CREATE_SYNC_DIALOG_6. The null checks cover calls made before the
	 * fields exist, and a missing OK button skips everything.
	 */
	final void updateOkState()
	{
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			if (nameText != null && nameText.getText().trim().length() > 0
					&& serverText != null && serverText.getText().trim().length() > 0
					&& folderText != null && folderText.getText().trim().length() > 0)
			{
				okButton.setEnabled(true);
				setMessage(null);
			}
			else if (nameText != null && nameText.getText().trim().length() == 0)
			{
				okButton.setEnabled(false);
				setMessage(Messages.CREATE_SYNC_DIALOG_5);
			}
			else if (serverText != null && serverText.getText().trim().length() == 0)
			{
				okButton.setEnabled(false);
				setMessage(Messages.CREATE_SYNC_DIALOG_6);
			}
			else if (folderText != null && folderText.getText().trim().length() == 0)
			{
				okButton.setEnabled(false);
				setMessage(Messages.CREATE_SYNC_DIALOG_9);
			}
		}
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		// Only OK copies the field text back, and it is stored untrimmed, so surrounding spaces
		// reach the caller.
		if (buttonId == IDialogConstants.OK_ID)
		{
			if (nameText != null)
				initialName = nameText.getText();
			if (serverText != null)
				initialServer = serverText.getText();
			if (folderText != null)
				initialFolder = folderText.getText();
		}

		super.buttonPressed(buttonId);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// create OK and cancel buttons
		createButton(parent, IDialogConstants.OK_ID, Messages.SYNC_ACCOUNT_PAGE_9, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);

		// OK starts disabled and is enabled only when a message was given and both name and server
		// hold non-blank text. The folder is checked only in updateOkState after an edit. JFace
		// builds the dialog area before the button bar, so the text fields already exist here.
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(false);

		if (message != null && nameText != null && nameText.getText().trim().length() > 0 && serverText != null
				&& serverText.getText().trim().length() > 0)
		{
			okButton.setEnabled(true);
		}
		else
			okButton.setEnabled(false);
	}

	/**
	 * Returns the constructor value until OK is pressed, then the entered name; the other two
	 * getters follow the same rule.
	 */
	public String getInitialName()
	{
		return initialName;
	}

	public String getInitialServer()
	{
		return initialServer;
	}

	public String getInitialFolder()
	{
		return initialFolder;
	}
}
