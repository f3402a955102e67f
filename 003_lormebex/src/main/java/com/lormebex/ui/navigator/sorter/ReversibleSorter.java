package com.lormebex.ui.navigator.sorter;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.navigator.model.ThoughtNode;

/**
 * Base of the navigator sorters: compares the thought nodes of a tree level by one key, then by
 * label, and can reverse its order. It is a ViewerSorter, so that the viewers' getSorter() hands
 * it back.
 */
@SuppressWarnings("deprecation")
public abstract class ReversibleSorter extends ViewerSorter {

	private static final Comparator<Object> LABELS = Collator.getInstance();

	private boolean reversed;

	/**
	 * Turns the order around; the viewer must be refreshed to show it.
	 */
	public void reverse() {
		reversed = !reversed;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int result;
		if (e1 instanceof ThoughtGroup && e2 instanceof ThoughtGroup) {
			result = compareNodes((ThoughtGroup) e1, (ThoughtGroup) e2);
			if (result == 0) {
				result = compareLabels((ThoughtGroup) e1, (ThoughtGroup) e2);
			}
		} else {
			result = super.compare(viewer, e1, e2);
		}
		return reversed ? -result : result;
	}

	/**
	 * Compares two nodes of one tree level by this sorter's key; 0 lets the labels decide.
	 */
	protected abstract int compareNodes(ThoughtGroup g1, ThoughtGroup g2);

	protected static int compareLabels(ThoughtNode n1, ThoughtNode n2) {
		return LABELS.compare(String.valueOf(n1.getLabel()), String.valueOf(n2.getLabel()));
	}

	/**
	 * Newest first; a missing date comes last.
	 */
	protected static int compareNewestFirst(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
		}
		return d2.compareTo(d1);
	}
}
