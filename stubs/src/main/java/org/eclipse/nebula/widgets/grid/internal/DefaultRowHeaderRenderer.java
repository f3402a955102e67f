// Part of the Nebula Grid stand-in (no registry serves Nebula Grid): the row header: the row's
// header text, else its 1-based row number.
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultRowHeaderRenderer extends AbstractRenderer {
	private static final int MARGIN = 6;

	/**
	 * Only the text or row number is drawn, on the system widget background; the item's header
	 * image and header background and foreground colours go unused here, whereas Nebula's renderer
	 * draws them.
	 */
	public void paint(GC gc, Object value) {
		GridItem item = (GridItem) value;
		Rectangle b = getBounds();
		gc.setBackground(isSelected() && item.getParent().getCellHeaderSelectionBackground() != null
				? item.getParent().getCellHeaderSelectionBackground()
				: getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(b);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		String text = TextUtils.getShortString(gc, text(item), b.width - 2 * MARGIN);
		gc.drawText(text, b.x + b.width - MARGIN - gc.textExtent(text).x, b.y + (b.height - gc.textExtent(text).y) / 2, true);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height - 1);
		gc.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
	}

	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		Point text = gc.textExtent(text((GridItem) value));
		return new Point(2 * MARGIN + text.x, text.y + 4);
	}

	private String text(GridItem item) {
		return item.getHeaderText() != null ? item.getHeaderText() : String.valueOf(item.getParent().indexOf(item) + 1);
	}
}
