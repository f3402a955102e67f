/*
 * Deletes the first selected editable node on the server, after checks and a confirmation, then
 * removes it from the viewer and reports the result. It refuses when the node has no last-modified
 * record, which it treats as already deleted, and when the server copy has changed. Every failure,
 * including an unsuccessful commit result, is shown as an error message in the project view.
 */
package cyderix.views.actions;

import cyderix.api.tree.ANode;
import cyderix.api.tree.IEditableNode;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Modification;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class RemoveScript extends Action {
		ProjectView projectView;
		public RemoveScript(ProjectView projectView) {
			super("Delete");
			this.projectView=projectView;
			setToolTipText("Delete");
			setImageDescriptor(Activator.getImageDescriptor("icons/remove.png"));
		}
		
		public void run() {
			try {
				ISelection selection = projectView.viewer.getSelection();
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				if (obj instanceof IEditableNode) {
					IEditableNode n = (IEditableNode)obj;		
					// The same object is also used as an ANode to get its name, so any
					// IEditableNode that reaches this point must also be an ANode or the cast
					// fails.
					ANode an = (ANode)obj;
					Modification msg= n.getLastModifiedMessage();
					if (msg == null) throw new Exception("File already deleted on server");
					else if (n.isServerDirty()) {
						throw new Exception("File was Changed " + msg.getMessage()+".\nPlease get latest version before deleting");
					}
					boolean bdelete=MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Question", "Are you sure you want to delete  \""+an.getName()+"\"");
					if(bdelete) {
						ExpressionCommitResult res = n.delete();
						// A failed delete is turned into an exception so that it is reported
						// through the same error path.
						if (! res.success) {
							throw new Exception (res.commonError);
						} else {
							// The node is removed from the viewer only after the server reports
							// success.
							projectView.viewer.remove(n);
							projectView.viewer.refresh(n);
							projectView.showMessage(an.getName()+" deleted");
						}
					}
				}
			} catch (Exception e) {
				projectView.showError(e.getMessage());
			}
		}

}
