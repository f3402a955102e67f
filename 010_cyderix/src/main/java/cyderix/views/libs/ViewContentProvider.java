/*
 * Supplies the library tree to a JFace viewer. The view site maps to the single root, Folders
 * report children, and other nodes are leaves. A folder that is not loaded yet returns a
 * placeholder at once, while a LibLoader thread fetches the real children for the view.
 */
package cyderix.views.libs;

import cyderix.views.LibRoot;
import cyderix.views.LibView;
import cyderix.views.console.Console;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IViewSite;

public class ViewContentProvider implements IStructuredContentProvider,
		ITreeContentProvider {
	private IViewSite site;
	private LibRoot treeRoot;
	private LibView view;

	public ViewContentProvider(LibView view,IViewSite site,LibRoot treeRoot) {
		this.site = site;
		this.treeRoot=treeRoot;
		this.view=view;
	}
	
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}
	
	public void dispose() {
	}
	
	public Object[] getElements(Object parent) {
		if (parent.equals(site)) {
			return new Object[]{treeRoot};
		}
		return getChildren(parent);
	}
	
	public Object getParent(Object child) {
		Object parent=null;
		if (child instanceof AITEM)
			parent=((AITEM)child).getParent();
		return parent;
	}
	
	public Object[] getChildren(Object parent) {
		Object[] childs=null;
		if (parent instanceof Folder){
			AITEM item=(AITEM)parent;
			if (item.isChildrenLoaded()){
				try {
					childs=(Object[]) item.getChildren();
				} catch (Exception e) {
					Console.warn(e);
				}
			}else{
				LibLoader loader = new LibLoader(view, (AITEM) parent);
				Thread t = new Thread(loader);			
				t.start();
				// Placeholder row shown until the loader hands the real children to the view; a
				// new thread starts each time an unloaded folder is asked for its children.
				childs=new String[]{"loading..."};			
			}	
		}
		return childs;
	}

	public boolean hasChildren(Object parent) {
		boolean hasChild=false;
		// Every Folder claims to have children without loading them, so expansion arrows appear
		// before any remote call.
		if (parent instanceof Folder){			
			hasChild=true;
		}else
			hasChild=false;
		return hasChild;
	}
	

}
