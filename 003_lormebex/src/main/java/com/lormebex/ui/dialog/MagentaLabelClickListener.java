package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the magenta swatch when its label is clicked.
 */
class MagentaLabelClickListener extends SwatchLabelClickListener {
	MagentaLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the magenta swatch at index 7 of the list.
		super(dialog, swatches.get(7), swatches);
	}
}
