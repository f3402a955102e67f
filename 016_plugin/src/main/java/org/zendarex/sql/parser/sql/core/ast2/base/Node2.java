/*
 * Same structure as Node, for AST2's tree: addChild links the child to this node and appends it,
 * and getChildren returns a fresh array in insertion order on each call.
 */
package org.zendarex.sql.parser.sql.core.ast2.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the outline tree of AST2.
 */
public abstract class Node2 {
	private Node2 parent;
	private final List<Node2> children = new ArrayList<Node2>();

	public void addChild(Node2 child) {
		child.parent = this;
		children.add(child);
	}

	public Node2 getParent() {
		return parent;
	}

	public Node2[] getChildren() {
		return children.toArray(new Node2[children.size()]);
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
}
