/*
 * Verifies the entered credentials when the check button is pressed, shows a success or failure
 * message, and stores the outcome as a Boolean in statusLabel's data, which updateOkButton reads
 * to decide whether OK is enabled.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutoLoginButtonListener2 extends SelectionAdapter
{
	AutoLoginButtonListener2(RemoveThoughtSafeDialog owner)
	{
		this.owner = owner;
	}
	final RemoveThoughtSafeDialog owner;

	@Override
	public void widgetSelected(SelectionEvent e) 
	{
		if (owner.checkCredentials()) 
		{
			owner.setStatusMessage(Messages.AutoLoginForThoughtSafeDialog_5);
			owner.statusLabel.setData(Boolean.TRUE);
			owner.passwordField.setEditable(false); // don't need to do more than once
			owner.userField.setEditable(false);
			// Needed after the flag changes, because setStatusMessage reads statusLabel's previous
			// flag when it enables or disables OK.
			owner.updateOkButton();          
		} 
		else 
		{
			owner.setStatusMessage(Messages.AutoLoginForThoughtSafeDialog_6);
			owner.statusLabel.setData(Boolean.FALSE);
			owner.updateOkButton();
		}
	}
}
