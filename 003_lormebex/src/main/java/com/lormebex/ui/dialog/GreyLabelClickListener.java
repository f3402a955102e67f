package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the grey swatch when its label is clicked.
 */
class GreyLabelClickListener extends SwatchLabelClickListener {
	GreyLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the grey swatch at index 9 of the list.
		super(dialog, swatches.get(9), swatches);
	}
}
