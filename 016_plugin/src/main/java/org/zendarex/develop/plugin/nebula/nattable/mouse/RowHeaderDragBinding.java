/*
 * Drag mode for the row header. Only mouse moves do anything, and each move extends the row
 * selection to the row under the pointer; mouse down and mouse up are ignored.
 */
package org.zendarex.develop.plugin.nebula.nattable.mouse;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.ui.action.IDragMode;
import org.eclipse.nebula.widgets.nattable.viewport.command.ViewportSelectRowCommand;
import org.eclipse.swt.events.MouseEvent;

public class RowHeaderDragBinding implements IDragMode {

	@Override
	public void mouseDown(NatTable natTable, MouseEvent event) {
		// nothing here
	}

	@Override
	public void mouseMove(NatTable natTable, MouseEvent event) {
		// extend the row selection only while no special cursor is shown
        if (natTable.getCursor() == null) {
			// The flags true and false are passed as the shift and control masks, so each move
			// extends the selection from its anchor instead of toggling single rows.
			natTable.doCommand(new ViewportSelectRowCommand(natTable,
			natTable.getRowPositionByY(event.y), true, false));
        }
	}

	@Override
	public void mouseUp(NatTable natTable, MouseEvent event) {
		// nothing here
	}

}
