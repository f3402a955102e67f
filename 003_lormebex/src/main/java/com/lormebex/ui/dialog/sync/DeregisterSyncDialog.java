/*
 * Asks the user to confirm deregistering sync and keeps in confirmed whether OK closed the dialog,
 * for the caller to read through isConfirmed afterwards.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.StandardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeregisterSyncDialog extends StandardDialog
{
	private boolean confirmed;
	
	public DeregisterSyncDialog(Shell parentShell)
	{
		super(parentShell, 400, 150, Messages.DEREGISTER_SYNC_DIALOG_1);
	}
	
	@Override
	protected void buttonPressed(int buttonId)
	{
		// confirmed becomes true only for OK; cancel or any other id resets it to false, and a
		// close without any button leaves the default false.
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

        // The message label is attached only on its left edge and otherwise takes its preferred
        // size.
        FormData messageLabelLayoutData = new FormData();
        messageLabelLayoutData.left = new FormAttachment(composite, 15);
        Label messageLabel = new Label(composite, SWT.WRAP);
        messageLabel.setText(Messages.DEREGISTER_SYNC_DIALOG_2);
        messageLabel.setLayoutData(messageLabelLayoutData);
        messageLabel.setFont(parent.getFont());
        
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is the default button, so Enter deregisters; Cancel is the other choice.
		createButton(parent, IDialogConstants.OK_ID, Messages.SYNC_ACCOUNT_PAGE_11, true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}
}
