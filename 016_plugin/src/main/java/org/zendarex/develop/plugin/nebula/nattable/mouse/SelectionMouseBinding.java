package org.zendarex.develop.plugin.nebula.nattable.mouse;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.coordinate.PositionCoordinate;
import org.eclipse.nebula.widgets.nattable.layer.LayerUtil;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.selection.action.AbstractMouseSelectionAction;
import org.eclipse.nebula.widgets.nattable.selection.command.SelectCellCommand;
import org.eclipse.swt.events.MouseEvent;

/**
 * Cell click action that keeps an existing multiple selection when the click lands on one of its
 * cells, so that a later drag or context menu can act on the whole selection.
 */
public class SelectionMouseBinding extends AbstractMouseSelectionAction {

	private SelectionLayer selectionLayer;
	
	public SelectionMouseBinding(SelectionLayer selectionLayer) {
		this.selectionLayer = selectionLayer;
	}
	
	@Override
	public void run(NatTable natTable, MouseEvent event) {
		// The super call records the grid positions and the shift and control state that are read
		// below.
		super.run(natTable, event);
		
		int columnPosition;
		int rowPosition;
		boolean selected = false;
		PositionCoordinate[] positions;
		
		// With a multiple selection, a click on an already selected cell keeps the selection;
		// any other click selects the cell as usual.
		
		positions = selectionLayer.getSelectedCellPositions();
		
		// A single selected cell or none at all always takes the default path below.
		if (positions.length > 1) {
			// if multiple selections were made
			columnPosition = LayerUtil.convertColumnPosition(natTable, getGridColumnPosition(), selectionLayer);
			rowPosition = LayerUtil.convertRowPosition(natTable, getGridRowPosition(), selectionLayer);
			
			// check if mouse click was on a selected position
			for (int i=0; i < positions.length; i++) {
				PositionCoordinate coord = positions[i];
				if (coord.columnPosition == columnPosition && coord.rowPosition == rowPosition) {
					selected = true;
					break;
				}
			}
			
			if (!selected) {
				// if not, do default behavior
				natTable.doCommand(new SelectCellCommand(natTable, getGridColumnPosition(), getGridRowPosition(), isWithShiftMask(), isWithControlMask()));
			}
		} else {
			// do default behavior
			natTable.doCommand(new SelectCellCommand(natTable, getGridColumnPosition(), getGridRowPosition(), isWithShiftMask(), isWithControlMask()));
		}

	}

}
