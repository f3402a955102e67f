/*
 * Re-runs the rename dialog's validation on every event it receives; the dialog registers it for
 * Modify on the name field.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RenameTextListener implements Listener {

	RenameTextListener(RenameDialog owner)
	{
		this.owner = owner;
	}
	final RenameDialog owner;
	@Override
	public void handleEvent(Event event) 
	{
	   owner.validateInput();
	}

}
