/*
 * Contract for a view that exposes the current project and its tree viewer, shows error and info
 * messages, refreshes for a given project and reacts when an action on a node completes.
 */
package cyderix.views;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;

public interface CyderixProjectView {
	public Project getProject() throws Exception;
	public TreeViewer getViewer() throws Exception;	
	public void showError(String text);
	public void showMessage(String text);
	public void refresh(Project p);
	public void onActionComplete(Action runAction, IEditableNode target) throws Exception;
}
