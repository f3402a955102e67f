/*
 * Forwards each received event to updateOkState of the CreateSyncDialog2 it was built with,
 * ignoring the event.
 */
package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerTwo implements Listener {

	final CreateSyncDialog2 dialog;

	ForwardingListenerTwo(final CreateSyncDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(final Event event) {
		dialog.updateOkState();
	}
}
