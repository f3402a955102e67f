package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The icon of a detail section's title bar; the section keeps it disabled, so it does nothing.
 */
class ToolbarAction extends Action {

	final AbstractDetailSection section;

	ToolbarAction(AbstractDetailSection section, String tooltip, ImageDescriptor image) {
		// No text is given, so the title bar shows only the image, and the tooltip names the
		// action.
		super(null, image);
		this.section = section;
		setToolTipText(tooltip);
	}
}
