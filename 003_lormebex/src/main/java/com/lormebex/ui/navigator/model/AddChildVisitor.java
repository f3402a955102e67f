package com.lormebex.ui.navigator.model;

/**
 * Add child node to a parent
 * 
 */
class AddChildVisitor implements NodeVisitor {

	@Override
	public void visit(ThoughtGroup group, Object parent) {
		((ThoughtGroup)parent).addChild(group);
	}
}
