/*
 * Abstract base for every tree node: it keeps the parent link, a merged flag, and equality and
 * string form based on the name. getProject walks the parent chain to the nearest Project and
 * returns null when no ancestor is one.
 */
package cyderix.api.tree;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.TitleAreaDialog;

public abstract class ANode implements IAdaptable, INode{
    protected boolean markasmerged = false;
	protected ANode parent;
	public ANode(ANode parent){
		this.parent = parent;
	}

	public void markAsMerged(){
		this.markasmerged = true;
	}
	
	
    public boolean isMarkedAsMerged() {
		return markasmerged;
	}
	public void unmarkAsMerged() {
		this.markasmerged=false;
	}

	public ANode getParent(){
		return parent;
	}
    public Object getAdapter(Class adapter) {
        return null;
    }
    
    /**
     * Two nodes are equal when their toString values match, which by default is getName; obj must
     * not be null, since its toString is called directly.
     */
    public boolean equals(Object obj){
    	return this.toString().equals(obj.toString());
    }
    
    public String toString(){
    	return this.getName();
    }
    
    public abstract String getName();
    
    public Project getProject(){
    	Project ret = null;
    	if(parent != null){
    		// Recursion stops at the first Project ancestor, so all nodes beneath one project
    		// resolve to it.
    		if(parent instanceof Project)ret = (Project) parent;
    		else ret = parent.getProject();
    	}
    	return ret; 
    }

	public TitleAreaDialog getDialog() {
		// default
		return null;
	}
}
