// Stands in for Nebula Grid's internal SortArrowRenderer, which no registry serves: the small
// triangle of a sorted column header, pointing up when selected (ascending), else down.
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class SortArrowRenderer extends AbstractRenderer {

	public SortArrowRenderer() {
		setSize(7, 4);
	}

	public void paint(GC gc, Object value) {
		int x = getBounds().x;
		int y = getBounds().y;
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		if (isSelected()) {
			gc.fillPolygon(new int[] { x, y + 4, x + 7, y + 4, x + 3, y });
		} else {
			gc.fillPolygon(new int[] { x, y, x + 7, y, x + 3, y + 4 });
		}
	}

	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		return new Point(7, 4);
	}
}
