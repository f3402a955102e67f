package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

import com.lormebex.data.model.Tag;

/**
 * A click on a tag's icon reveals the tag in the navigator's tagged tree.
 */
class TagIconMouseListener extends MouseAdapter {

	final TagSection section;
	final Tag tag;

	TagIconMouseListener(TagSection section, Tag tag) {
		this.section = section;
		this.tag = tag;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// A mouse-up of any button reveals the tag; the event isn't examined.
		section.revealTagInTree(tag);
	}
}
