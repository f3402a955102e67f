/*
 * Mouse action for the grid corner: a click sends a SelectAllCommand through the table, which
 * selects every cell.
 */
package org.zendarex.develop.plugin.nebula.nattable.mouse;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.selection.action.AbstractMouseSelectionAction;
import org.eclipse.nebula.widgets.nattable.selection.command.SelectAllCommand;
import org.eclipse.swt.events.MouseEvent;

public class CornerMouseBinding extends AbstractMouseSelectionAction {

	@Override
	public void run(NatTable natTable, MouseEvent event) {
		natTable.doCommand(new SelectAllCommand());
	}

}
