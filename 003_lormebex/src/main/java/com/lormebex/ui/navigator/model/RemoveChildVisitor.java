package com.lormebex.ui.navigator.model;

/**
 * Remove child node from a parent
 * 
 */
class RemoveChildVisitor implements NodeVisitor {

	@Override
	public void visit(ThoughtGroup group, Object parent) {				
		((ThoughtGroup)parent).removeChild(group);
		// Repeats the reset that removeChild already performs.
		group.setListener(NullNodeListener.getInstance());

	}

}
