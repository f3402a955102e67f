// Part of the Nebula Grid stand-in (no registry serves Nebula Grid): the header renderer of a
// column group: its text centred over its columns, and with SWT.TOGGLE the expand toggle, which a
// mouse down flips (sending SWT.Expand or SWT.Collapse to the group).
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

public class DefaultColumnGroupHeaderRenderer extends GridHeaderRenderer {
	private static final int MARGIN = 6;
	private final ExpandToggleRenderer toggle = new ExpandToggleRenderer();

	/**
	 * The group's image is never drawn, unlike Nebula's renderer, which paints it before the text.
	 */
	public void paint(GC gc, Object value) {
		GridColumnGroup group = (GridColumnGroup) value;
		Rectangle b = getBounds();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(b);
		int width = b.width - 2 * MARGIN - (hasToggle(group) ? toggle.getBounds().width + MARGIN : 0);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		String text = TextUtils.getShortString(gc, group.getText(), width);
		Point extent = gc.textExtent(text);
		gc.drawText(text, b.x + MARGIN + Math.max(0, (width - extent.x) / 2), b.y + (b.height - extent.y) / 2, true);
		if (hasToggle(group)) {
			toggle.setDisplay(getDisplay());
			toggle.setExpanded(group.getExpanded());
			toggle.setLocation(b.x + b.width - MARGIN - toggle.getBounds().width, b.y + (b.height - toggle.getBounds().height) / 2);
			toggle.paint(gc, null);
		}
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height - 1);
		gc.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
	}

	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		GridColumnGroup group = (GridColumnGroup) value;
		Point text = gc.textExtent(group.getText());
		return new Point(2 * MARGIN + text.x + (hasToggle(group) ? toggle.getBounds().width + MARGIN : 0), text.y + 6);
	}

	public boolean notify(int event, Point point, Object value) {
		GridColumnGroup group = (GridColumnGroup) value;
		if (event == SWT.MouseDown && hasToggle(group) && toggle.getBounds().contains(point)) {
			group.setExpanded(!group.getExpanded());
			group.notifyListeners(group.getExpanded() ? SWT.Expand : SWT.Collapse, new Event());
			return true;
		}
		return false;
	}

	private boolean hasToggle(GridColumnGroup group) {
		return (group.getStyle() & SWT.TOGGLE) != 0;
	}
}
