package com.lormebex.ui.dialog;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens the address of the clicked anchor of the about dialog's link.
 */
class AboutLinkListener implements Listener {

	final AboutDialog dialog;

	AboutLinkListener(final AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(final Event event) {
		// event.text is the anchor's href, or its text where it has none.
		if (event != null && event.text != null) {
			// The href or text goes to the system's handler for it, such as the default browser
			// for a web address.
			Program.launch(event.text);
		}
	}
}
