package org.zendarex.develop.plugin.gef.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of a diagram: the element models shown on it. Adding or removing one tells the
 * listeners ("ShapesDiagram.ChildAdded" / "ShapesDiagram.ChildRemoved").
 */
public class ElementDiagram extends ElementModel {
	public static final String CHILD_ADDED_PROP = "ShapesDiagram.ChildAdded";
	public static final String CHILD_REMOVED_PROP = "ShapesDiagram.ChildRemoved";

	private final List<ElementModel> children = new ArrayList<ElementModel>();

	/**
	 * Null and duplicates are ignored and fire no event. Removal fires only when the child was
	 * present.
	 */
	public void addChild(ElementModel child) {
		if (child != null && !children.contains(child)) {
			children.add(child);
			firePropertyChange(CHILD_ADDED_PROP, null, child);
		}
	}

	public boolean removeChild(ElementModel child) {
		if (children.remove(child)) {
			firePropertyChange(CHILD_REMOVED_PROP, null, child);
			return true;
		}
		return false;
	}

	/**
	 * This is the live list; changing it directly fires no event.
	 */
	public List<ElementModel> getChildren() {
		return children;
	}
}
