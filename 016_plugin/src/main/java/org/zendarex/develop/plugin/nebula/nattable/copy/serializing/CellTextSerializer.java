package org.zendarex.develop.plugin.nebula.nattable.copy.serializing;

import org.zendarex.develop.plugin.nebula.nattable.layer.cell.CellDisplayText;
import org.eclipse.nebula.widgets.nattable.copy.command.CopyDataToClipboardCommand;
import org.eclipse.nebula.widgets.nattable.copy.serializing.CopyDataToClipboardSerializer;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;

/**
 * Serializes the configured cell selection as plain text. Extension in DS NatTables
 * for cell-text serialization
 */
public class CellTextSerializer extends CopyDataToClipboardSerializer {
   
  /**
   * Creates a {@link CopyDataToClipboardSerializer} with the given rows and the command.
   * @param rows The rows configured by the {@link CopyDataToClipboardCommand}.
   * @param command The fired {@link CopyDataToClipboardCommand}.
   */
  public CellTextSerializer(ILayerCell[][] rows, CopyDataToClipboardCommand command) {
      super(rows, command);
  }
  
  /**
   * Returns the text of the given cell, as resolved by {@link CellDisplayText}
   * with the config registry of the command.
   * @param cell The cell which value should be serialized.
   */
  @Override
  protected String getTextForCell(ILayerCell cell) {
    // Text comes from the command's config registry, so it matches what is shown in the cell
    // rather than the raw data value.
    return CellDisplayText.getDisplayString(cell, getCommand().getConfigRegistry());
  }
}
