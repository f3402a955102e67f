/*
 * Marks every IEditableNode in the project view's selection as merged and notifies the view after
 * each one, so the view updates node by node. Selected elements of other types are skipped. A
 * failure stops the loop, leaving the remaining nodes unmarked, and its message is shown through
 * the view.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.views.CyderixProjectView;

import com.cyderix.Activator;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class MarkAsMerged extends Action {
	CyderixProjectView projectView;
	public MarkAsMerged(CyderixProjectView projectView) {
		this.projectView=projectView;
		setText("Mark as merged");
		setToolTipText("Mark as merged");
		setImageDescriptor(Activator.getImageDescriptor("icons/merged.png"));
	}
	
	public void run() {
		try {
			ISelection selection = projectView.getViewer().getSelection();
			List<Object> objs= ((IStructuredSelection)selection).toList();
			for (Object obj: objs) {
				if (obj instanceof IEditableNode) {
					IEditableNode n = (IEditableNode)obj;
					n.markAsMerged();
					// This is called once per node, right after that node is marked, not once for
					// the whole batch.
					projectView.onActionComplete(this,n);
				}
			}
			
	 	 }catch(Exception e){
	 		 e.printStackTrace();
	 		projectView.showError(e.getMessage());
	 	 }
	}
	
}
