package com.lormebex.ui.navigator.sorter;

import org.eclipse.swt.graphics.Color;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders thoughts by their marker colour, so that thoughts of one colour stand together; thoughts
 * without a colour come last.
 */
public class ColorSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		return Integer.compare(key(g1.getColor()), key(g2.getColor()));
	}

	private static int key(Color color) {
		if (color == null || color.isDisposed()) {
			return Integer.MAX_VALUE;
		}
		return (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
	}
}
