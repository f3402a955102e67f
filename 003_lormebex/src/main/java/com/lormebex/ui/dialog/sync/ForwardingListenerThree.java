/*
 * On every event it is registered for, calls updateOkState on its CreateSyncDialog2; the event
 * itself is not read.
 */
package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerThree implements Listener {

	final CreateSyncDialog2 dialog;

	ForwardingListenerThree(final CreateSyncDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(final Event event) {
		dialog.updateOkState();
	}
}
