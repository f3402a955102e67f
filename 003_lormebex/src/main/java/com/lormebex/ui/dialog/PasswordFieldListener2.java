/*
 * Re-evaluates the dialog's OK button on each Modify event from its password field, so OK follows
 * the field being emptied or filled.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordFieldListener2 implements Listener
{
	PasswordFieldListener2(RemoveThoughtSafeDialog owner)
	{
		this.owner = owner;
	}
	final RemoveThoughtSafeDialog owner;
	@Override
	public void handleEvent(Event event) 
    {
        // Events from any other widget this listener might be attached to are ignored.
        if (event.widget == owner.passwordField)
        {
        	owner.updateOkButton();
            
        }
    }
}
