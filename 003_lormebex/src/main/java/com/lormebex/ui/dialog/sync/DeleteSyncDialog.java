/*
 * Asks the user to confirm deleting sync data and records in confirmed whether OK was the button
 * pressed, which the caller reads through isConfirmed after the dialog closes.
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

public class DeleteSyncDialog extends StandardDialog
{
	private boolean confirmed;
	
	public DeleteSyncDialog(Shell parentShell)
	{
		super(parentShell, 400, 150, Messages.DELETE_SYNC_DIALOG_1);
	}
	
	@Override
	protected void buttonPressed(int buttonId)
	{
		// Any button other than OK sets confirmed to false; if the dialog is closed without a
		// button press, the field keeps its default of false.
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

        // Only the left edge is attached, so the label takes its preferred size at the top margin.
        FormData messageLabelLayoutData = new FormData();
        messageLabelLayoutData.left = new FormAttachment(composite, 15);
        Label messageLabel = new Label(composite, SWT.WRAP);
        messageLabel.setText(Messages.DELETE_SYNC_DIALOG_2);
        messageLabel.setLayoutData(messageLabelLayoutData);
        messageLabel.setFont(parent.getFont());
        
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is the default button, so pressing Enter confirms the delete.
		createButton(parent, IDialogConstants.OK_ID, Messages.DeleteDialog_4, true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}
}
