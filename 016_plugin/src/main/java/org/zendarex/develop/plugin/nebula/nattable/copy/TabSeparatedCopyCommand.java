package org.zendarex.develop.plugin.nebula.nattable.copy;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.copy.command.CopyDataToClipboardCommand;

/**
 * Command to copy data to the clipboard, handled by {@link CopyCommandHandler}.
 */
public class TabSeparatedCopyCommand extends CopyDataToClipboardCommand {

  /**
   * Creates a new copy command that specifies the delimiters for separating consecutive cells.
   * @param columnDelimiter
   *            The value used to delimit the cells.
   * @param rowDelimiter
   *            The value used to delimit the rows.
   * @param configRegistry
   *            The {@link IConfigRegistry} used to extract cell display values.
   */
  public TabSeparatedCopyCommand(String columnDelimiter, String rowDelimiter, IConfigRegistry configRegistry) {
      // The delimiters and registry are passed through unchanged; this type exists so that
      // CopyCommandHandler can be registered for it alone.
      super(columnDelimiter, rowDelimiter, configRegistry);
  }
}
