package com.lormebex.ui.dialog;

import java.util.List;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

/**
 * A click on a swatch's name label selects that swatch's radio button, and its colour as the
 * dialog's selection.
 */
class SwatchLabelClickListener extends MouseAdapter {
	private final MarkWithColorDialog dialog;
	private final Button swatch;
	private final List<Button> swatches;

	SwatchLabelClickListener(MarkWithColorDialog dialog, Button swatch, List<Button> swatches) {
		this.dialog = dialog;
		this.swatch = swatch;
		this.swatches = swatches;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		for (Button button : swatches) {
			// Setting a radio button's selection in code does not clear its siblings, so every
			// swatch is set here.
			button.setSelection(button == swatch);
		}
		// Each swatch button must carry its Color as data; any other object fails the cast.
		dialog.selectedColor = (Color) swatch.getData();
	}
}
