package org.zendarex.develop.plugin.tabsash.misc;

import org.zendarex.develop.plugin.tabsash.TabFolder;
import org.zendarex.develop.plugin.tabsash.TabItem;
import org.zendarex.develop.plugin.tabsash.dnd.DragUtil;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Works out where a tab dragged over a folder would land and which rectangle to highlight for it.
 */
public class ReplaceDragHandler {
	private TabFolder tabFolder;
	
	public ReplaceDragHandler(TabFolder tabFolder) {
		this.tabFolder = tabFolder;
	}
	
	/**
	 * Returns null when the location gives no drop target, and a result with a null cookie when
	 * only the folder's tab side is hit.
	 */
	public StackDropResult dragOver(Control currentControl, Point location, int cursorSide) {
		TabItem tab = tabFolder.getItem(location);
		
		// If the cursor isn't on a title tab, show the tab region instead
		if (tab == null) {
			Rectangle rect = tabFolder.getTabArea();

			// An empty folder skips this branch, so no item lookup is made at index -1.
			if (rect.contains(location)  && tabFolder.getItemCount() > 0) {
				// Defaults to appending after the last tab.
				int insertionPosition = tabFolder.getItemCount();

				// Determine which tab to use as a reference for resizing the drag rect
				TabItem nearestTab = tabFolder.getItem(insertionPosition-1);

				// If the nearest tab is hidden or has no bounds then do nothing.
				if (!nearestTab.isShowing())
					return null;
				Rectangle bounds = nearestTab.getBounds();
				if (bounds.isEmpty())
					return null;

				// With a non-negative cursor side the drop lands on the last tab's slot instead of
				// after it.
				if (cursorSide >= 0) {
					// Snap to the last tab and insert at its position
					insertionPosition --;
					// The Integer cookie is not a DragCookie, so getInsertionPosition ignores it
					// and appends at the end.
					return new StackDropResult(bounds, new Integer(insertionPosition));
				}

				// Snap to the tab area just after the last tab
				rect.x = bounds.x + bounds.width;
				// The highlight is as wide as three tab-area heights; for example, a height of 20
				// gives a width of 60.
				rect.width = 3 * rect.height;

				return new StackDropResult(rect, new Integer(insertionPosition));
			}
			
		} else {
			if (!tab.isShowing())
				return null;
			
			Rectangle bounds = tab.getBounds();
			if (bounds.isEmpty())
				return null;

			// Dropping on a visible tab inserts at that tab's index.
			return new StackDropResult(bounds, new DragCookie(tabFolder.indexOf(tab)));
		}
		
		// This is not over a part shown on this tab folder
        Rectangle tabRect = DragUtil.getDisplayBounds(tabFolder.getControl());
        // Off the tabs, the drop is accepted only when the nearest edge of the folder is the edge
        // that holds its tabs.
        if (Geometry.getClosestSide(tabRect, location) == tabFolder.getTabPosition()) {
            return new StackDropResult(tabRect, null);
        }
		return null;
	}
	
	/**
	 * Clamping keeps a stale index from running past the current number of items.
	 */
	public int getInsertionPosition(Object cookie) {
		if (cookie instanceof DragCookie) {
			return Math.min(tabFolder.getItemCount(), ((DragCookie)cookie).insertPosition); 
		}
		return tabFolder.getItemCount();
	}
}
