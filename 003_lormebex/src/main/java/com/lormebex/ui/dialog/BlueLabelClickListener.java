package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the blue swatch when its label is clicked.
 */
class BlueLabelClickListener extends SwatchLabelClickListener {
	BlueLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the blue swatch at index 5 of the list.
		super(dialog, swatches.get(5), swatches);
	}
}
