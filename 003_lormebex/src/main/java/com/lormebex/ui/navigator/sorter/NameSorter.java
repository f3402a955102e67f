package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders thoughts alphabetically by their title.
 */
public class NameSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		return 0;
	}
}
