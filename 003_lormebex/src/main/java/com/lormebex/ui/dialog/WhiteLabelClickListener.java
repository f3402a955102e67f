package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the white swatch when its label is clicked.
 */
class WhiteLabelClickListener extends SwatchLabelClickListener {
	WhiteLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		super(dialog, swatches.get(0), swatches);
	}
}
