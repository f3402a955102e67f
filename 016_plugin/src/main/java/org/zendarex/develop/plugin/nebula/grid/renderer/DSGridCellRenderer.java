package org.zendarex.develop.plugin.nebula.grid.renderer;

import java.util.List;

import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridColumnModel;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.nebula.widgets.grid.internal.DefaultCellRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

/**
 * Cell renderer of DS grids: a cell is aligned as its DSGridCellModel says, else as the
 * DSGridColumnModel in the column's data says (with auto align, numbers to the right and the rest
 * to the left), else as the column.
 */
public class DSGridCellRenderer extends DefaultCellRenderer {

	@Override
	public void paint(GC gc, Object value) {
		// One renderer paints every cell of its column. The column's alignment is restored in
		// finally, even if painting throws, so the next cell does not inherit this one.
		int columnAlignment = getAlignment();
		setAlignment(cellAlignment((GridItem) value, columnAlignment));
		try {
			super.paint(gc, value);
		} finally {
			setAlignment(columnAlignment);
		}
	}

	private int cellAlignment(GridItem item, int columnAlignment) {
		Object cell = null;
		// Item data is a list with one entry per column; a column past the list's end has no cell.
		if (item.getData() instanceof List && getColumn() < ((List<?>) item.getData()).size()) {
			cell = ((List<?>) item.getData()).get(getColumn());
		}
		DSGridColumnModel model = null;
		if (cell instanceof DSGridCellModel) {
			// A DSGridCellModel is also a DSGridColumnModel, so a cell's own settings win over its
			// column's.
			model = (DSGridCellModel) cell;
			cell = ((DSGridCellModel) cell).getValue();
		} else if (getColumn() < item.getParent().getColumnCount()
				&& item.getParent().getColumn(getColumn()).getData() instanceof DSGridColumnModel) {
			model = (DSGridColumnModel) item.getParent().getColumn(getColumn()).getData();
		}
		if (model == null) {
			return columnAlignment;
		}
		if (model.isAutoAlign()) {
			// Auto align tests the cell's value, unwrapped from its cell model when it has one.
			// For example, 3.5 goes right and "abc" goes left.
			return cell instanceof Number ? SWT.RIGHT : SWT.LEFT;
		}
		return model.getAlign();
	}
}
