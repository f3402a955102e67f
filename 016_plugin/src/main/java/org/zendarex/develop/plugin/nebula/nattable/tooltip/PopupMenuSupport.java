/*
 * Content tooltip that shows the display text of the cell under the pointer, except in one column
 * chosen by index. getText maps the event coordinates to a position, checks the column index
 * against the excluded one, and returns the text only when the cell's painter shows content and
 * the text is not empty. In every other case it returns null.
 */
package org.zendarex.develop.plugin.nebula.nattable.tooltip;

import org.zendarex.develop.plugin.nebula.nattable.layer.cell.CellDisplayText;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.tooltip.NatTableContentTooltip;
import org.eclipse.swt.widgets.Event;

public class PopupMenuSupport extends NatTableContentTooltip {

	/**
	 * Starts at -1, so no real column index matches until setExcludedColumnIndex is called.
	 */
	private int excludedColumnIndex = -1;
	
	public PopupMenuSupport(NatTable natTable, String... regionLabels) {
		super(natTable, regionLabels);
	}

	/**
	 * Overridden to exclude one column from display.
	 * 
	 * @param event the event that triggered the tooltip
	 * @return the text to be displayed for the cell under the event, or null
	 */
	@Override
	protected String getText(Event event) {
		String text = null;

		int col = this.natTable.getColumnPositionByX(event.x);
		int row = this.natTable.getRowPositionByY(event.y);
		
		// The check uses the column index, not the position, so the exclusion stays with the same
		// column after reordering or scrolling.
		int colIndex = this.natTable.getColumnIndexByPosition(col);
		
		if (colIndex != this.excludedColumnIndex) {
			ILayerCell cell = this.natTable.getCellByPosition(col, row);
			
			if (cell != null){
				// The painter is looked up for NORMAL display mode using the cell's own labels.
				// Cells whose painter shows no visible content get no text.
				if (isVisibleContentPainter(this.natTable.getConfigRegistry().getConfigAttribute(
						CellConfigAttributes.CELL_PAINTER, DisplayMode.NORMAL, cell.getConfigLabels().getLabels()))){
					String cellText = CellDisplayText.getDisplayString(cell, this.natTable.getConfigRegistry());
					// An empty display string leaves text null instead of returning an empty
					// string.
					if (cellText.length() > 0){
						text = cellText;
					}
				}
			}
		}
		
		return text;
		
	}
	
	public void setExcludedColumnIndex(int colIndex) {
		this.excludedColumnIndex = colIndex; 
	}
	
}
