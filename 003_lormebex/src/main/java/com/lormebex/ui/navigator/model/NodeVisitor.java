package com.lormebex.ui.navigator.model;

/**
 * Visitor interface for {@link ThoughtNode} implementors
 * 
 * 
 */
public interface NodeVisitor {

	/**
	 * Visit a {@link ThoughtGroup}
	 * @param group
	 */
	void visit(ThoughtGroup group, Object node);
}
