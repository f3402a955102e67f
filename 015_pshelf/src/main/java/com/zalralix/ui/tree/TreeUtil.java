// The maker's tree helper, written here from its callers (PShelfItem).
package com.zalralix.ui.tree;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;

public final class TreeUtil {

	private TreeUtil() {
	}

	/** Gives every row of the tree the given height. */
	public static void setTreeItemHeight(Tree tree, final int height) {
		// Sets the height in each MeasureItem event; each call adds one more listener.
		tree.addListener(SWT.MeasureItem, event -> event.height = height);
	}
}
