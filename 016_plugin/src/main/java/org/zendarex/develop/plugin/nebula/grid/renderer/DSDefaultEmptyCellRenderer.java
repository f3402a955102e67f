/*
 * Paints grid cells that hold no data. It finds the owning Grid from the value, picks colours from
 * the selection state, the theme mode and the grid's enabled flag, and fills the cell bounds when
 * needed. It then draws the bottom and right grid lines if the grid shows lines. Sizing returns
 * the given hints unchanged, and events are ignored.
 */
package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridCellRenderer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class DSDefaultEmptyCellRenderer extends GridCellRenderer {
	
	@Override
	public void paint(GC gc, Object value) { 
		Grid grid = null;
		if(value instanceof Grid){
			grid = (Grid)value;
		}
		if(value instanceof GridItem){
			grid = ((GridItem)value).getParent();
		}
		
		ColorFactory cf = ColorFactory.getInstance();
		ThemeManager tm = ThemeManager.getInstance();
		// This stays true for selected cells and for theme mode -1; otherwise it is true only when
		// the grid is disabled, so an enabled grid's own background shows through.
		boolean paintBackground = true;
		if(isSelected()){
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		} else {
			if(tm.getThemeMode()== -1){
				gc.setBackground(cf.getColor("ColorThemeUnknownCompositeBG1"));
				gc.setForeground(cf.getColor("ColorThemeUnknownCompositeBG1"));
			} else {
				paintBackground = !grid.isEnabled();
				if(paintBackground){
					gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
				}
				gc.setForeground(grid.getForeground());
			}
		}
		if(paintBackground){
			// The fill is one pixel wider than the bounds, covering one extra pixel to the right.
			gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width + 1, getBounds().height);
		}
		// paint grid lines of grid in cell render
		if(grid.getLinesVisible()){
			if(tm.getThemeMode()== -1){
				gc.setForeground(cf.getColor("ColorThemeUnknownCompositeBG1"));
			} else {
				gc.setForeground(grid.getLineColor());
			}
			// For bounds (10, 0, 50, 20) the bottom line runs at y 20 from x 10 to 60, and the
			// right line runs at x 59 from y 0 to 20.
			gc.drawLine(getBounds().x, getBounds().y + getBounds().height, getBounds().x + getBounds().width, getBounds().y + getBounds().height);
			gc.drawLine(getBounds().x + getBounds().width-1, getBounds().y, getBounds().x + getBounds().width-1, getBounds().y + getBounds().height);
		}
	}
	
	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		return new Point(wHint, hHint);
	}
	
	@Override
	public boolean notify(int event, Point point, Object value) {
		return false;
	}
}
