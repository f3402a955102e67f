// Part of the Nebula Grid stand-in (no registry serves Nebula Grid): the header renderer a column
// has unless it is given another: its text (and image), the sort arrow and the border lines.
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultColumnHeaderRenderer extends GridHeaderRenderer {
	private static final int MARGIN = 6;
	private final SortArrowRenderer arrow = new SortArrowRenderer();

	public void paint(GC gc, Object value) {
		GridColumn column = (GridColumn) value;
		Rectangle b = getBounds();
		gc.setBackground(isSelected() && column.getParent().getCellHeaderSelectionBackground() != null
				? column.getParent().getCellHeaderSelectionBackground()
				: getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(b);
		int x = b.x + MARGIN + (isMouseDown() && isHover() ? 1 : 0);
		if (column.getImage() != null) {
			gc.drawImage(column.getImage(), x, b.y + (b.height - column.getImage().getBounds().height) / 2);
			x += column.getImage().getBounds().width + 3;
		}
		int right = b.x + b.width - MARGIN - (column.getSort() != SWT.NONE ? arrow.getBounds().width + MARGIN : 0);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		// Header text is always cut to one line here, unlike Nebula, which wraps it when the
		// column's header word wrap is on.
		String text = TextUtils.getShortString(gc, column.getText(), right - x);
		int w = gc.textExtent(text).x;
		if (column.getAlignment() == SWT.RIGHT) {
			x = Math.max(x, right - w);
		} else if (column.getAlignment() == SWT.CENTER) {
			x = Math.max(x, x + (right - x - w) / 2);
		}
		gc.drawText(text, x, b.y + (b.height - gc.textExtent(text).y) / 2, true);
		if (column.getSort() != SWT.NONE) {
			arrow.setDisplay(getDisplay());
			arrow.setSelected(column.getSort() == SWT.UP);
			arrow.setLocation(b.x + b.width - MARGIN - arrow.getBounds().width, b.y + (b.height - arrow.getBounds().height) / 2);
			arrow.paint(gc, null);
		}
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height - 1);
		gc.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
	}

	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		GridColumn column = (GridColumn) value;
		Point text = gc.textExtent(column.getText());
		int width = MARGIN + text.x + MARGIN + (column.getSort() != SWT.NONE ? arrow.getBounds().width + MARGIN : 0);
		int height = text.y + 6;
		if (column.getImage() != null) {
			width += column.getImage().getBounds().width + 3;
			height = Math.max(height, column.getImage().getBounds().height + 6);
		}
		return new Point(width, height);
	}
}
