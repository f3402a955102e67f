package org.zendarex.develop.plugin.tabsash.dnd;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Where a dragged part would go: the rectangle shown while dragging, the cursor, and the drop.
 */
public interface IDropTarget {
	/**
	 * Called once, after the mouse is released over this target.
	 */
	void drop();

	Cursor getCursor();

	/** The rectangle (display coordinates) shown while over this target; null for the dragged bounds. */
	Rectangle getSnapRectangle();
}
