/*
 * Selection listener for the SorryDialog link. When the event carries link text, it opens
 * SorryDialog's primary URL with the system's default program, whichever anchor was clicked.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SorryLinkListener implements Listener {

	final SorryDialog dialog;
	
	SorryLinkListener(final SorryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleEvent(final Event event) {
		if (event != null && event.text != null) {
			Program.launch(SorryDialog.primaryUrl);
		}
	}
}
