package com.lormebex.ui.navigator.sorter;

import java.util.Date;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Orders the results of the predefined task and project searches by their end date, the earliest
 * first; thoughts without an end date come last.
 */
public class ProjectEndDateSorter extends ReversibleSorter {

	@Override
	protected int compareNodes(ThoughtGroup g1, ThoughtGroup g2) {
		Date d1 = g1.getDueDate();
		Date d2 = g2.getDueDate();
		if (d1 == null || d2 == null) {
			return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
		}
		return d1.compareTo(d2);
	}
}
