package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the green swatch when its label is clicked.
 */
class GreenLabelClickListener extends SwatchLabelClickListener {
	GreenLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the green swatch at index 3 of the list.
		super(dialog, swatches.get(3), swatches);
	}
}
