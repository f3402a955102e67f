/*
 * After one confirmation, deletes the local copy of each editable node in the view's selection.
 * Each node is removed from the viewer, the view is told the action completed for it, and a
 * success notice pops up. The first exception ends the loop; its message is shown in the view and
 * it is logged.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.CyderixProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RemoveLocalAction extends Action{

	CyderixProjectView projectView;
	
	public RemoveLocalAction(CyderixProjectView projectView) {
		 
		this.projectView = projectView;
		setText("Delete Local Copy");
        setToolTipText("Delete Local Copy");
 		setImageDescriptor(Activator.getImageDescriptor("icons/error.png"));
		
	}
	public void run() {
		
		try {
		
			ISelection selection = projectView.getViewer().getSelection();
			
			// A single question covers the whole selection; declining leaves every node untouched.
			boolean bcommit = MessageDialog.openQuestion(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getShell(),
							"Question",
							"Delete local Copy for selected Scripts?");		
			if (bcommit) {
				// Selected elements that are not IEditableNode are skipped without notice.
				for (Object obj : ((IStructuredSelection)selection).toList()) {
					if (obj instanceof IEditableNode) { 
						IEditableNode n = (IEditableNode)obj;
						IWorkbench wb = PlatformUI.getWorkbench();
						IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
						IWorkbenchPage page = window.getActivePage();
						// With confirm set to true, the user is prompted to save dirty editors
						// before the local file goes. This happens again for each node.
						page.saveAllEditors(true);
						n.deleteLocal(null);
						// The viewer entry is removed only after deleteLocal returns, so a failed
						// delete leaves the node visible.
						projectView.getViewer().remove(n);
						projectView.onActionComplete(this, n);
						NotifierDialog.notify("Cyderix", "File Deleted Locally", NotificationType.SUCCESS);
					}
				}	
			}			
			
		}catch (Exception e) {
			
			// Nodes handled before the failure stay deleted and removed from the viewer.
			projectView.showError(e.getMessage());
			Console.error(e);
			
		}
	}
	
}
