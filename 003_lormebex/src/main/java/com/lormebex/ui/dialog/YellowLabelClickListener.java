package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * Selects the yellow swatch when its label is clicked.
 */
class YellowLabelClickListener extends SwatchLabelClickListener {
	YellowLabelClickListener(MarkWithColorDialog dialog, List<Button> swatches) {
		super(dialog, swatches.get(2), swatches);
	}
}
