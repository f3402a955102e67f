// Part of the stand-in for Nebula's Grid JFace viewers (no registry serves them): the row height a
// row's cells need, for the viewers' auto preferred height.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

class GridRowHeight {

	/** Sets the row to the height of its tallest cell (line breaks counted), at least the grid's. */
	static void fitHeight(GridItem item) {
		Grid grid = item.getParent();
		GC gc = new GC(grid);
		try {
			int height = grid.getItemHeight();
			for (int c = 0; c < Math.max(1, grid.getColumnCount()); c++) {
				if (item.getFont(c) != null) {
					gc.setFont(item.getFont(c));
				} else {
					gc.setFont(grid.getFont());
				}
				height = Math.max(height, gc.textExtent(item.getText(c), SWT.DRAW_DELIMITER).y + 4);
			}
			if (height != item.getHeight()) {
				item.setHeight(height);
			}
		} finally {
			gc.dispose();
		}
	}
}
