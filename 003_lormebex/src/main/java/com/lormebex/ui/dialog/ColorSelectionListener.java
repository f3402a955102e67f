/*
 * Radio-button listener that, when its button is selected, writes the fixed color it was built
 * with into the owning MarkWithColorDialog's selectedColor; default selection does nothing.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;

class ColorSelectionListener implements SelectionListener {
	final MarkWithColorDialog dialog;

	private final Color color;

	ColorSelectionListener(MarkWithColorDialog markWithColorDialog, Color c) {
		this.dialog = markWithColorDialog;
		this.color = c;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {
		
	}

	public void widgetSelected(SelectionEvent event) {
		dialog.selectedColor = color;
	}
}
