/*
 * Tree node holding a data object, a parent link and an ordered list of children. addChild does
 * not set the child's parent, so the parent link comes from the constructor or setParent.
 */
package org.zendarex.develop.plugin.nebula.grid.model;

import java.util.ArrayList;
import java.util.List;

public class DSTreeNodeData {

	private Object data = null;
	private DSTreeNodeData parent = null;
	private ArrayList childNodes = new ArrayList(1);
	
	public DSTreeNodeData(DSTreeNodeData _parent, Object _data) {
		parent = _parent;
		data = _data;
	}

	public void setParent(DSTreeNodeData _parent) {
		parent = _parent;
	}
	
	public DSTreeNodeData getParent() {
		return parent;
	}
	
	public Object getData() {
		return data;
	}
	
	/**
	 * Returns the live child list, so changes through it alter this node.
	 */
	public List getChilds() {
		return childNodes;
	}
	
	/**
	 * A node counts as a leaf exactly when it has no children.
	 */
	public boolean isLeaf() {
		if (childNodes.size() == 0)
			return true;
		else
			return false;
		
	}
	
	public void addChild(DSTreeNodeData _child) {
		childNodes.add(_child);
	}
}
