/*
 * Turns a layer cell's raw data value into the text shown for it, using the display converter the
 * config registry returns for the cell's display mode and config labels.
 */
package org.zendarex.develop.plugin.nebula.nattable.layer.cell;

import org.zendarex.develop.plugin.nebula.nattable.data.convert.DSDisplayConverter;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.convert.IDisplayConverter;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;

public class CellDisplayText {

	public static String getDisplayString(ILayerCell cell,
			IConfigRegistry configRegistry) {
		Object originalCellValue = cell.getDataValue();
		IDisplayConverter displayConverter = configRegistry
				.getConfigAttribute(
						CellConfigAttributes.DISPLAY_CONVERTER,
						cell.getDisplayMode(), cell
								.getConfigLabels().getLabels());

		Object displayValue = null;
		if (displayConverter != null) {
			// A DSDisplayConverter goes through its own customToDisplayValue instead of the
			// standard canonical conversion; any other converter uses canonicalToDisplayValue.
			if(displayConverter instanceof DSDisplayConverter) displayValue = ((DSDisplayConverter) displayConverter).customToDisplayValue(cell, configRegistry, originalCellValue);
			else displayValue = displayConverter.canonicalToDisplayValue(cell,
					configRegistry, originalCellValue);			
		} else {
			displayValue = originalCellValue;
		}

		// A null result from either path becomes an empty string, so callers never get null; an
		// Integer 5 comes back as "5".
		return displayValue == null ? "" : String.valueOf(displayValue);
	}
}
