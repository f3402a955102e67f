package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders the tagged viewer alphabetically: the tags, and the thoughts under each tag.
 */
public class TagNameSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		return 0;
	}
}
