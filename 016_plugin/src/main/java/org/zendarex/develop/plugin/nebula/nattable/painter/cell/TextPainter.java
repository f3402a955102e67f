package org.zendarex.develop.plugin.nebula.nattable.painter.cell;

import org.zendarex.develop.plugin.nebula.nattable.layer.cell.CellDisplayText;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;

/**
 * NatTable's text painter showing a cell's text as CellDisplayText gives it (so a DSDisplayConverter
 * formats it with the cell style's format, prefix, suffix and null text).
 */
public class TextPainter extends org.eclipse.nebula.widgets.nattable.painter.cell.TextPainter {

	public TextPainter() {
		super();
	}

	public TextPainter(boolean wrapText, boolean paintBg) {
		super(wrapText, paintBg);
	}

	public TextPainter(boolean wrapText, boolean paintBg, int spacing) {
		super(wrapText, paintBg, spacing);
	}

	/**
	 * Everything this painter draws goes through CellDisplayText, so display formatting for these
	 * cells has to change there. Overriding the superclass converter here has no effect.
	 */
	@Override
	protected String convertDataType(ILayerCell cell, IConfigRegistry configRegistry) {
		return CellDisplayText.getDisplayString(cell, configRegistry);
	}
}
