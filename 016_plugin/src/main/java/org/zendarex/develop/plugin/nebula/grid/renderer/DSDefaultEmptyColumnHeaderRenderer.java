/*
 * Header renderer for an empty column that only fills its bounds with the header background. It
 * takes the gradient start and end, font and line colours from the colour factory when they exist.
 */
package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class DSDefaultEmptyColumnHeaderRenderer extends DSAbstractGridHeaderRenderer {

	public DSDefaultEmptyColumnHeaderRenderer() {
		try {
			ColorFactory cf = ColorFactory.getInstance();
			Color clrColumnHeaderStart = cf.getColor("ColorTableHeaderStart");
			Color clrColumnHeaderEnd = cf.getColor("ColorTableHeaderEnd");
			// The gradient is set only when both colours resolve; otherwise the base class's
			// single system background stays.
			if(clrColumnHeaderStart != null && clrColumnHeaderEnd != null){
				this.setHeaderBackground(new Color[]{clrColumnHeaderStart, clrColumnHeaderEnd});
			}
			Color clrTableHeaderFont = cf.getColor("ColorTableHeaderFont");
			if(clrTableHeaderFont != null){
				this.setForground(clrTableHeaderFont);
			}
			Color clrTableHeaderLine = cf.getColor("ColorTableHeaderLine");
			if(clrTableHeaderLine != null){
				this.setHeaderLineColor(clrTableHeaderLine);
			}			
		} catch (Exception e) {
			// On any lookup failure the stack trace is printed, and colours not yet replaced keep
			// their base-class system values.
			e.printStackTrace();
		}
	}

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		return new Point(wHint, hHint);
	}

	@Override
	public void paint(GC gc, Object value) {
		fillHeaderBackGround(gc);
	}

}
