/*
 * Keeps a second column in step with the column it listens to. On resize it copies the source
 * column's width to the mirrored column. On move it copies the source grid's whole column order to
 * the mirrored column's grid and redraws that grid. A null mirrored column makes both handlers do
 * nothing.
 */
package org.zendarex.develop.plugin.nebula.grid;

import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

public class DSGridColumnMirrorListener implements ControlListener{

	GridColumn mirroredColumn = null;

	public DSGridColumnMirrorListener(GridColumn mirroredColumn) {
		this.mirroredColumn = mirroredColumn;
	}



	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ControlListener#controlResized(org.eclipse.swt.events.ControlEvent)
	 */
	@Override
	public void controlResized(ControlEvent e) {
		if (mirroredColumn != null) {
			((GridColumn)e.getSource()).getParent();
			// The event source is cast to GridColumn, so this listener must only be added to grid
			// columns.
			mirroredColumn.setWidth(((GridColumn)e.getSource()).getWidth());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ControlListener#controlMoved(org.eclipse.swt.events.ControlEvent)
	 */
	@Override
	public void controlMoved(ControlEvent e) {
		if (mirroredColumn != null) {
			// The whole order array is applied to the other grid, so both grids need the same
			// number of columns.
			int[] order = ((GridColumn)e.getSource()).getParent().getColumnOrder();
			mirroredColumn.getParent().setColumnOrder(order);
			mirroredColumn.getParent().redraw();
		}
	}


}
