package org.zendarex.develop.plugin.tabsash.dnd;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A drop target that shows the dragged bounds unless it names a snap rectangle.
 */
public abstract class AbstractDropTarget implements IDropTarget {

	/**
	 * Null makes the tracker follow the mouse with the dragged part's own bounds.
	 */
	public Rectangle getSnapRectangle() {
		return null;
	}
}
