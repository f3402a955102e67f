/*
 * Wraps one object, the affected child in ThoughtGroup's notifications, for NodeListener
 * callbacks.
 */
package com.lormebex.ui.navigator.model;

/**
 * Tree node event
 * 
 * 
 */
public class NodeEvent {

	private final transient Object payload;
	
	public NodeEvent(Object payload){
		this.payload = payload;
	}
	
	public Object getPayload() {
        return payload;
    }
	
	
}
