/*
 * Callbacks a ThoughtGroup fires after it adds or removes a child.
 */
package com.lormebex.ui.navigator.model;

/**
 * TreeNode change listener
 * 
 * 
 */
public interface NodeListener {

	void onAdded(NodeEvent event);
	
	void onRemoved(NodeEvent event);
}
