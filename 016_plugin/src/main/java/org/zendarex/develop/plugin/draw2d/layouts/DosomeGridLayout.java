package org.zendarex.develop.plugin.draw2d.layouts;

import org.eclipse.draw2d.GridLayout;

/**
 * Grid layout of draw2d figures: numColumns columns, of equal width when makeColumnsEqualWidth.
 */
public class DosomeGridLayout extends GridLayout {

	/**
	 * Both arguments go unchanged to draw2d's GridLayout, which does all the work.
	 */
	public DosomeGridLayout(int numColumns, boolean makeColumnsEqualWidth) {
		super(numColumns, makeColumnsEqualWidth);
	}
}
