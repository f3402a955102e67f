package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.RankedNode;
import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders the tagged viewer by use: the tags holding the most thoughts first; the thoughts under a
 * tag by title.
 */
public class TopTagSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		if (g1 instanceof RankedNode && g2 instanceof RankedNode) {
			return Long.compare(((RankedNode) g2).getRank(), ((RankedNode) g1).getRank());
		}
		return 0;
	}
}
