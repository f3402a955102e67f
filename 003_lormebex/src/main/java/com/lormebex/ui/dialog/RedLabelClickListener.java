package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the red swatch when its label is clicked.
 */
class RedLabelClickListener extends SwatchLabelClickListener {
	RedLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the red swatch at index 8 of the list.
		super(dialog, swatches.get(8), swatches);
	}
}
