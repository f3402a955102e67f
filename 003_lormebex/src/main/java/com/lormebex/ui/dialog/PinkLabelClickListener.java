package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the pink swatch when its label is clicked.
 */
class PinkLabelClickListener extends SwatchLabelClickListener {
	PinkLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the pink swatch at index 6 of the list.
		super(dialog, swatches.get(6), swatches);
	}
}
