/*
 * Tree node for the library view that holds its parent, name, path and optional lib, and loads its
 * children lazily. getChildren fetches them from LibRemoteLoader on the first call and caches the
 * list. hasChildren answers from an explicit flag when one is set, and otherwise triggers that
 * same load. Subclasses only supply the icon.
 */
package cyderix.views.libs;

import cyderix.views.LibView;

import com.cyderix.lib.github.CyderixLib;
import com.cyderix.lib.github.LibRemoteLoader;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

public abstract class AITEM implements IAdaptable{

	protected AITEM parent;
	protected String name;
	protected String path;
	/**
	 * Null means unknown; once set through setHaschildren, it overrides the child count in
	 * hasChildren.
	 */
	protected Boolean haschildren=null;
	protected CyderixLib lib;
	/**
	 * Null means the children are not loaded yet; getChildren fills it once and reuses it
	 * afterwards.
	 */
	protected ArrayList<AITEM> children=null;
	
	public void setChildren(ArrayList<AITEM> children) {
		this.children = children;
	}

	public AITEM(AITEM parent, String name, String path) {
		this.parent = parent;
		this.name = name;
		this.path = path;
		this.lib= null;		
	}
	
	public AITEM(AITEM parent, CyderixLib lib) {
		this.parent = parent;
		this.name = lib.getScriptName();
		this.path= lib.getPath();
		this.lib = lib;
	}
	
	public CyderixLib getLib() {
		return lib;
	}
	
	
	public boolean isChildrenLoaded(){
		if (children != null)
			return true;
		return false;
	}

	public Object[] getChildren() throws Exception {
		
		// A remote load runs only while the cache is null, so passing null to setChildren makes
		// the next call load again.
		if (this.children==null)
			this.children = LibRemoteLoader.loadChildren(this);
		return this.children.toArray();	
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setParent(AITEM parent) {
		this.parent = parent;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setHaschildren(Boolean haschildren) {
		this.haschildren = haschildren;
	}

	public AITEM getParent() {
		return parent;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getAdapter(Class adapter) {
		return null;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return getName();
	}


	public boolean hasChildren() throws Exception {
		if (haschildren!=null)
			return haschildren;
		if (getChildren().length>0)
			return true;
		
		return false;
	}

	public abstract Image getImage(LibView libView);

	




}
