package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders thoughts by the date they were last viewed, the last viewed first.
 */
public class LastViewDateSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		return compareNewestFirst(g1.getViewDate(), g2.getViewDate());
	}
}
