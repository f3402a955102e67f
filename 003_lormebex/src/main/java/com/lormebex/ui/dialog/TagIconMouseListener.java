package com.lormebex.ui.dialog;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

import com.lormebex.data.model.Tag;

/**
 * Appends the clicked tag, carried as the label's data, to the dialog's tag text.
 */
class TagIconMouseListener extends MouseAdapter {

	final TagEditDialog dialog;

	TagIconMouseListener(TagEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// The label's data must be a Tag or null; any other object fails the cast.
		dialog.appendTag((Tag) e.widget.getData());
	}
}
