/*
 * Calls the section's openAttachment when the menu item is selected.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Opens the selected attachment from the gallery's context menu.
 */
class OpenMenuListener implements SelectionListener {

	final AttachmentSection panel;

	OpenMenuListener(AttachmentSection attachmentSection) {
		this.panel = attachmentSection;
	}

	/**
	 * Left empty, so a default selection does nothing.
	 */
	@Override
	public void widgetDefaultSelected(final SelectionEvent e) {
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		panel.openAttachment();
	}
}
