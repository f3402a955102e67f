package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders thoughts by modification date, the last modified first.
 */
public class ModificationDateSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		return compareNewestFirst(g1.getModifiedDate(), g2.getModifiedDate());
	}
}
