// Stands in for Nebula Grid's internal ExpandToggleRenderer, which no registry serves: the
// expand/collapse toggle of a column group header or tree row ("+" collapsed, "-" expanded).
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class ExpandToggleRenderer extends AbstractRenderer {

	public ExpandToggleRenderer() {
		setSize(9, 9);
	}

	public void paint(GC gc, Object value) {
		int x = getBounds().x;
		int y = getBounds().y;
		gc.setForeground(getDisplay().getSystemColor(isHover() ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(x, y, 8, 8);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		gc.drawLine(x + 2, y + 4, x + 6, y + 4);
		if (!isExpanded()) {
			gc.drawLine(x + 4, y + 2, x + 4, y + 6);
		}
	}

	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		return new Point(9, 9);
	}
}
