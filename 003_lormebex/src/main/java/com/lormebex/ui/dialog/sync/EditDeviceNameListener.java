package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Updates the OK button state of the dialog when its name field changes.
 */
class EditDeviceNameListener implements Listener
{
	/**
	 * This is package-visible so the listener can reach the dialog's nameText and updateOkState.
	 */
	final EditDeviceDialog dialog;

	EditDeviceNameListener(EditDeviceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event ev)
	{
		// The listener only reacts to events from the dialog's own name field.
		if (ev.widget == dialog.nameText)
			dialog.updateOkState();
	}
}
