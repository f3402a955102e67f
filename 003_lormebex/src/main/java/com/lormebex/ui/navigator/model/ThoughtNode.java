/*
 * Base of the navigator tree nodes, holding the id, type, name, state, parent link and one change
 * listener. Identity is the id alone: equals and hashCode ignore every other field, which is what
 * list removal and listener matching rely on. Subclasses supply the label and accept visitors;
 * notifyAdded and notifyRemoved wrap the payload in a NodeEvent for the current listener.
 */
package com.lormebex.ui.navigator.model;

import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;

/**
 * Abstract node base class.
 * 
 */
public abstract class ThoughtNode {

	private final long id;
	private final ThoughtType type;
	protected String name;
	private ThoughtState state;
	private ThoughtGroup parent;
	
	private transient NodeListener listener;
	
	public ThoughtNode(String name, ThoughtType type, long id, ThoughtState state){
		this.name = name;
		this.type = type;
		this.id = id;
		// Starting with the shared null listener lets notify calls run before any real listener is
		// set.
		listener = NullNodeListener.getInstance();
		this.state = state;
	}
	
	/**
	 * Accept a visitor
	 * @param visitor
	 */
	public abstract void accept(NodeVisitor visitor, Object visitTarget);
	
	/**
	 * Notify the listener that an object was added
	 * @param object
	 */
	protected void notifyAdded(Object object){
		listener.onAdded(new NodeEvent(object));
	}
	
	protected void notifyRemoved(Object object){
		listener.onRemoved(new NodeEvent(object));
	}
	
	public void clearListener(NodeListener listener){
		// Only resets when the given listener is the current one, so one listener cannot clear
		// another's registration.
		if (this.listener.equals(listener)){
			this.listener = NullNodeListener.getInstance();
		}
	}
	
	/**
	 * Set a listener to receive notifications for adding / removing children
	 * @param listener
	 */
	public void setListener(NodeListener listener){
		this.listener = listener;
	}
	
	public ThoughtGroup getParent() {
        return parent;
    }

	public void setParent(ThoughtGroup parent) {
        this.parent = parent;
    }
	
	public abstract String getLabel();
	

	public void setName(String name) {
        this.name = name;
    }
	
	public ThoughtType getType(){
		return type;
	}
	
	public long getId() {
        return id;
    }

	@Override
	public String toString() {
	    return getLabel();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds both halves of the 64-bit id into the hash; for id 5 the result is 31 + 5 = 36.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ThoughtNode))
			return false;
		ThoughtNode other = (ThoughtNode) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	public ThoughtState getState() {
        return state;
    }
	
	public void setState(ThoughtState state) {
        this.state = state;
    }
}
