package com.lormebex.ui.navigator.sorter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import com.lormebex.ui.navigator.model.ThoughtGroup;

/**
 * Filters a navigator tree down to the thoughts of a search result: a node stays when its id is
 * among the item ids or one of its descendants' is, so that a found thought is shown under its
 * parents. With no item ids every node stays.
 */
public class NodeSorter extends ViewerFilter {

	private Set<Long> itemIds = new HashSet<Long>();

	/**
	 * @param ids thought ids as text; an id that is not a number matches nothing.
	 */
	public void setItemIds(List<String> ids) {
		Set<Long> newIds = new HashSet<Long>();
		for (String id : ids) {
			try {
				newIds.add(Long.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				newIds.add(Long.MIN_VALUE);
			}
		}
		itemIds = newIds;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (itemIds.isEmpty() || !(element instanceof ThoughtGroup)) {
			return true;
		}
		return matches((ThoughtGroup) element);
	}

	private boolean matches(ThoughtGroup group) {
		if (itemIds.contains(group.getId())) {
			return true;
		}
		for (ThoughtGroup child : group.getChildren()) {
			if (matches(child)) {
				return true;
			}
		}
		return false;
	}
}
