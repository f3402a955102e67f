/*
 * Forwards zoom-out menu selections to the section's shrinkItems, which takes 20 from thumbnail
 * width and height until both are at most 82 and 66.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Zoom by making items smaller. */
class ZoomOutListener implements SelectionListener {

	final AttachmentSection section;

	ZoomOutListener(final AttachmentSection section) {
		this.section = section;
	}

	@Override
	public void widgetSelected(final SelectionEvent selectionEvent) {
		this.section.shrinkItems();
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent selectionEvent) {
	}

}
