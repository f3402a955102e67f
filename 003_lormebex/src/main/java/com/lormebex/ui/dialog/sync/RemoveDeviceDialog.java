/*
 * Asks the user to confirm removing a named device, with the name placed into the message text,
 * and records in confirmed whether OK closed the dialog.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.StandardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RemoveDeviceDialog extends StandardDialog
{
	private String deviceName;
	private boolean confirmed;
	
	public RemoveDeviceDialog(Shell parentShell, String deviceName)
	{
		super(parentShell, 400, 150, Messages.REMOVE_DEVICE_DIALOG_1);
		this.deviceName = deviceName;
	}
	
	@Override
	protected void buttonPressed(int buttonId)
	{
		// confirmed is true only after OK; cancel or any other button resets it to false, and
		// closing without a button leaves the default false.
		if (buttonId == IDialogConstants.OK_ID)
			confirmed = true;
		else
			confirmed = false;
		
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        composite.setLayout(layout);

        FormData messageLabelLayoutData = new FormData();
        messageLabelLayoutData.left = new FormAttachment(composite, 15);
        Label messageLabel = new Label(composite, SWT.WRAP);
        // NLS.bind puts deviceName in place of the {0} placeholder in the message; if the text has
        // no placeholder, the name does not appear.
        messageLabel.setText(NLS.bind(Messages.REMOVE_DEVICE_DIALOG_2, deviceName));
        messageLabel.setLayoutData(messageLabelLayoutData);
        messageLabel.setFont(parent.getFont());
        
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The OK button carries the delete label and is the default button, so Enter confirms the
		// removal.
		createButton(parent, IDialogConstants.OK_ID, Messages.DeleteDialog_4, true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}
}
