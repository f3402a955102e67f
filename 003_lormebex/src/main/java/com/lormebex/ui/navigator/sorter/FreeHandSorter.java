package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders thoughts by the sort index the user gave them by drag and drop; thoughts without one
 * come last.
 */
public class FreeHandSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		Long i1 = g1.getSortIndex();
		Long i2 = g2.getSortIndex();
		if (i1 == null || i2 == null) {
			return i1 == i2 ? 0 : (i1 == null ? 1 : -1);
		}
		return i1.compareTo(i2);
	}
}
