/*
 * Keeps each node's children in insertion order and points each child back to its parent; addChild
 * sets that link, so a node added under two parents keeps only the last one as its parent.
 */
package org.zendarex.sql.parser.sql.core.ast.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the outline tree of AST.
 */
public abstract class Node {
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();

	public void addChild(Node child) {
		child.parent = this;
		children.add(child);
	}

	public Node getParent() {
		return parent;
	}

	public Node[] getChildren() {
		return children.toArray(new Node[children.size()]);
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
}
