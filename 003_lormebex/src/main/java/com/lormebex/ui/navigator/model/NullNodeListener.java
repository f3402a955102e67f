/*
 * Listener that ignores every event. One lazily created shared instance serves as the default and
 * reset listener, so nodes can notify without null checks.
 */
package com.lormebex.ui.navigator.model;

/**
 * Null Object version of {@link NodeListener}
 * 
 */
public final class NullNodeListener implements NodeListener {

	private static NodeListener instance;
	
	public static NodeListener getInstance(){
		if (instance == null){
			instance = new NullNodeListener();
		}
		
		return instance;
	}
	
	@Override
	public void onAdded(NodeEvent event) { }

	@Override
	public void onRemoved(NodeEvent event) { }
}
