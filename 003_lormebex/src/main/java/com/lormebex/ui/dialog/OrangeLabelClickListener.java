package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the orange swatch when its label is clicked.
 */
class OrangeLabelClickListener extends SwatchLabelClickListener {
	OrangeLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the orange swatch at index 1 of the list.
		super(dialog, swatches.get(1), swatches);
	}
}
