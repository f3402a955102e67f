/*
 * Forwards zoom-in menu selections to the section's enlargeItems, which adds 20 to thumbnail width
 * and height and saves the new size.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/** Zoom by making items larger. */
class ZoomInListener implements SelectionListener {

	final AttachmentSection section;

	ZoomInListener(final AttachmentSection section) {
		this.section = section;
	}

	@Override
	public void widgetSelected(final SelectionEvent event) {
		this.section.enlargeItems();
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent event) {
	}

}
