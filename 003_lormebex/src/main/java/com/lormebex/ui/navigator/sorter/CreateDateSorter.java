package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders thoughts by creation date, the newest first.
 */
public class CreateDateSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		return compareNewestFirst(g1.getCreatedDate(), g2.getCreatedDate());
	}
}
