/*
 * Copies the selected cells to the clipboard like the inherited handler, but writes each cell as
 * the text that CellTextSerializer resolves, not the default serializer output. The cell grid,
 * including any column header rows and row header columns, still comes from the inherited
 * assembleCopiedDataStructure.
 */
package org.zendarex.develop.plugin.nebula.nattable.copy;

import org.zendarex.develop.plugin.nebula.nattable.copy.serializing.CellTextSerializer;
import org.eclipse.nebula.widgets.nattable.copy.command.CopyDataCommandHandler;
import org.eclipse.nebula.widgets.nattable.copy.command.CopyDataToClipboardCommand;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;

public class FormattedCopyCommandHandler extends CopyDataCommandHandler {

    public FormattedCopyCommandHandler(SelectionLayer selectionLayer, ILayer columnHeaderLayer, ILayer rowHeaderLayer) {
      super(selectionLayer, columnHeaderLayer, rowHeaderLayer);
    }

    /**
     * Creates a {@link FormattedCopyCommandHandler} without any column header of row header layers.
     *
     * @param selectionLayer
     *            The {@link SelectionLayer} to acces the current selection.
     */
    public FormattedCopyCommandHandler(SelectionLayer selectionLayer) {
      super(selectionLayer);
    }

    @Override
    public boolean doCommand(CopyDataToClipboardCommand command) {
      // The inherited method returns the copied cells as rows of cells, and CellTextSerializer
      // reads each cell's text from CellDisplayText with the command's config registry.
      CellTextSerializer serializer = new CellTextSerializer(assembleCopiedDataStructure(), command);
      serializer.serialize();
      // Returning true marks the command as handled.
      return true;
    }
}
