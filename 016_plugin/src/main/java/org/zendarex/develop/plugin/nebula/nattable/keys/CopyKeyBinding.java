/*
 * Key action that fires a copy command that separates cells with tabs and rows with the platform
 * line separator, for the handler registered for TabSeparatedCopyCommand.
 */
package org.zendarex.develop.plugin.nebula.nattable.keys;

import org.zendarex.develop.plugin.nebula.nattable.copy.TabSeparatedCopyCommand;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.ui.action.IKeyAction;
import org.eclipse.swt.events.KeyEvent;

/**
 * Key action that copies the selection as tab separated text.
 */
public class CopyKeyBinding implements IKeyAction {
    
  /*
   * (non-Javadoc)
   * @see org.eclipse.nebula.widgets.nattable.ui.action.IKeyAction#run(org.eclipse.nebula.widgets.nattable.NatTable, org.eclipse.swt.events.KeyEvent)
   */
  @Override
  public void run(NatTable table, KeyEvent event) {
      // The config registry goes with the command so the serializer can look up each cell's
      // display text; line.separator is the system line break, for example \n on most Unix
      // systems.
      table.doCommand(new TabSeparatedCopyCommand("\t", System.getProperty("line.separator") , table.getConfigRegistry()));  
  }
}
