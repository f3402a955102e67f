package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;

import com.lormebex.data.model.Thought;

/**
 * A click on a link's icon opens the linked thought in its editor, or, for a web link, the address
 * in the system's browser.
 */
class LinkIconClickListener extends MouseAdapter {

	final LinkSection section;
	final Thought linkedThought;
	final String title;

	LinkIconClickListener(LinkSection section, Thought linkedThought, String title) {
		this.section = section;
		this.linkedThought = linkedThought;
		this.title = title;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// A linked thought takes precedence over the title. With neither, the click does nothing.
		if (linkedThought != null) {
			section.openThought(linkedThought);
		} else if (title != null) {
			// Program.launch hands the title to the system's program for it, e.g. a browser for a
			// web address.
			Program.launch(title);
		}
	}
}
