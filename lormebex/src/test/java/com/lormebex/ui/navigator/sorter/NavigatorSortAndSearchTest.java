/*
 * Checks the navigator's sorting, filtering and search keys on plain ThoughtGroup nodes, without a
 * viewer. node builds a group with a given id, creation time and sort index. order sorts a copy of
 * the nodes with a comparator and returns their ids. The tests cover the create-date and free-hand
 * sorters and reversing the create-date one. They also cover the NodeSorter filter for a set of
 * found ids and how typed text maps to predefined search names.
 */
package com.lormebex.ui.navigator.sorter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.ViewerComparator;
import org.junit.Test;

import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.search.NavigatorItemName;

/**
 * The navigator's sort orders as the sort handlers and the saved setting choose them, and its
 * search filter and predefined search keys.
 */
public class NavigatorSortAndSearchTest {

	private static ThoughtGroup node(long id, long created, Long sortIndex) {
		// A negative creation time gives a node with no creation date. The other two dates are
		// fixed at the epoch.
		ThoughtGroup group = new ThoughtGroup("t" + id, ThoughtType.THOUGHT, id, created < 0 ? null : new Date(created),
				new Date(0), new Date(0), null, 0L, ThoughtState.VISIBLE, null, null, null);
		group.setSortIndex(sortIndex);
		return group;
	}

	private static List<Long> order(ViewerComparator sorter, ThoughtGroup... nodes) {
		List<ThoughtGroup> list = new ArrayList<ThoughtGroup>(Arrays.asList(nodes));
		// The viewer argument is passed as null, so these comparators must not need one.
		list.sort((a, b) -> sorter.compare(null, a, b));
		List<Long> ids = new ArrayList<Long>();
		for (ThoughtGroup group : list) {
			ids.add(group.getId());
		}
		return ids;
	}

	@Test
	public void savedOrderComesBackAndSortsNewestFirstUntilReversed() {
		ThoughtGroup old = node(1, 1000, 2L), recent = node(2, 5000, 1L), undated = node(3, -1, null);
		SorterFactory factory = SorterFactory.getInstance();
		// A saved setting holds the sorter's id as a string, and fromKey turns it back into a
		// SorterName.
		String saved = String.valueOf(SorterName.CREATE_DATE_SORTER.getId());

		ViewerComparator sorter = factory.getSorter(SorterName.fromKey(saved));
		assertTrue(sorter instanceof CreateDateSorter);
		// Newest first: recent (5000) then old (1000), with the undated node last.
		assertEquals(Arrays.asList(2L, 1L, 3L), order(sorter, old, undated, recent));
		((ReversibleSorter) sorter).reverse();
		// Reversing turns the whole order around, so the undated node now comes first.
		assertEquals(Arrays.asList(3L, 1L, 2L), order(sorter, old, undated, recent));

		// Free-hand order follows the sort index: recent (1) before old (2), with the node without
		// an index last.
		assertEquals(Arrays.asList(2L, 1L, 3L), order(factory.getSorter(SorterName.FREE_HAND_SORTER), undated, old, recent));
		// an unknown stored key gives the default order
		assertTrue(factory.getSorter(SorterName.fromKey("x")) instanceof CreateDateSorter);
	}

	@Test
	public void searchFilterKeepsFoundThoughtsWithTheirParents() {
		ThoughtGroup root = node(0, 0, 0L), parent = node(1, 0, 0L), child = node(2, 0, 0L), other = node(3, 0, 0L);
		root.addChild(parent);
		parent.addChild(child);
		root.addChild(other);
		NodeSorter filter = new NodeSorter();

		filter.setItemIds(Arrays.asList("2"));
		// The parent is kept because its child 2 is among the found ids, even though its own id is
		// not.
		assertTrue(filter.select(null, root, parent));
		assertTrue(filter.select(null, parent, child));
		// Node 3 is neither found nor above a found node, so it is hidden.
		assertFalse(filter.select(null, root, other));

		// the placeholder of an empty result hides everything; no ids show everything
		filter.setItemIds(Arrays.asList("-1"));
		assertFalse(filter.select(null, root, parent));
		filter.setItemIds(new ArrayList<String>());
		assertTrue(filter.select(null, root, other));
	}

	@Test
	public void typedSearchKeyRunsItsPredefinedSearch() {
		for (NavigatorItemName name : NavigatorItemName.values()) {
			if (name != NavigatorItemName.CLEAR_SEARCH && name != NavigatorItemName.UNKNOWN_SEARCH) {
				// fromKey ignores surrounding spaces and case, for every name except the two that
				// have no key of their own to type.
				assertEquals(name, NavigatorItemName.fromKey(" " + name.getKey().toUpperCase() + " "));
			}
		}
		assertEquals(NavigatorItemName.UNKNOWN_SEARCH, NavigatorItemName.fromKey("shopping list"));
		assertEquals(NavigatorItemName.UNKNOWN_SEARCH, NavigatorItemName.fromKey(""));
	}
}
