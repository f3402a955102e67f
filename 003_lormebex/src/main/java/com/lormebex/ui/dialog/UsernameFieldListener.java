/*
 * Re-evaluates the dialog's OK button on each Modify event from its user-name field, so OK follows
 * that field being emptied or filled.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UsernameFieldListener implements Listener
{
	UsernameFieldListener(RemoveThoughtSafeDialog owner)
	{
		this.owner = owner;
	}
	final RemoveThoughtSafeDialog owner;
	@Override
	public void handleEvent(Event event) 
    {
        // Events from any other widget this listener might be attached to are ignored.
        if (event.widget == owner.userField)
        {
        	owner.updateOkButton();
            
        }
        
    }
}
