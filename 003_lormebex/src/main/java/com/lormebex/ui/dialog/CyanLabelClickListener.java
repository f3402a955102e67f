package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the cyan swatch when its label is clicked.
 */
class CyanLabelClickListener extends SwatchLabelClickListener {
	CyanLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		// The dialog must put the cyan swatch at index 4 of the list.
		super(dialog, swatches.get(4), swatches);
	}
}
