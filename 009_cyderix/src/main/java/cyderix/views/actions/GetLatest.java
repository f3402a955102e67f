/*
 * Updates every selected IEditableNode from the server after saving open editors. A node deleted
 * on the server is removed locally once the user confirms. Otherwise the latest version is
 * downloaded, with a prompt first only when the local file exists and has changed. After each
 * completed node the view's onActionComplete is called and a notification is shown. Because one
 * try surrounds the loop, an exception stops processing of the remaining selected nodes and is
 * logged to the console.
 */
package cyderix.views.actions;

import cyderix.api.tree.ANode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.CyderixProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Get the latest version from the repository
 * Is like classic update
 * 
 *
 */
public class GetLatest extends Action {
	/**
	 * Needs the CyderixProjectView type for onActionComplete, unlike the other actions.
	 */
	public CyderixProjectView projectView;

	public GetLatest(CyderixProjectView projectView) {		
		this.projectView = projectView;
		
		setText("Update");
		setToolTipText("Get latest version");
		setImageDescriptor(Activator.getImageDescriptor("icons/update.gif"));
	}

	public void run(){
		
		try {
			ISelection selection = projectView.getViewer().getSelection();
			// Unlike the other actions, this takes the whole selection, so several nodes can be
			// updated in one run; elements that are not IEditableNode are skipped.
			List<?> stuff = ((IStructuredSelection) selection).toList();
			for(Object obj: stuff){
				if (obj instanceof IEditableNode) {
					IEditableNode n = (IEditableNode) obj;
					ANode an = (ANode)obj;
					Project p = projectView.getProject();					
				
					IProject ip = ResourcesPlugin.getWorkspace().getRoot().getProject(p.getName());
					//save editors
					IWorkbench wb = PlatformUI.getWorkbench();
				    IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
				    IWorkbenchPage page = window.getActivePage();
				    // saveAllEditors(true) asks the user before saving dirty editors, and it runs
				    // once per editable node in the loop.
				    page.saveAllEditors(true);
					
					//get latest version
					boolean bcommit = true;
					// bcommit starts true, so a node whose local file is missing or unchanged is
					// updated without any prompt; answering No to either question leaves the node
					// as it is.
					if(n.isDeletedOnServer()){
						bcommit = MessageDialog.openQuestion(
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
								"Question: " + an.getName(), 
								"File is deleted on server.\n"+
								"Are you sure you want to proceed and delete local version?");
						if(bcommit){
							//delete from local
							n.deleteLocal(null);
							projectView.onActionComplete(this, n);
							NotifierDialog.notify("Cyderix", "File deleted Locally", NotificationType.SUCCESS);
						}					
					}else{
						//compare and show warning if file is modified	
						IFile file = n.getEditableFile(ip);
						if(file.exists() && n.isChanged(ip)){					
							bcommit = MessageDialog.openQuestion(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
									"Question: " + an.getName(), 
									"Getting latest version will override your local version.\n"+
									"Are you sure you want to proceed?");
						}
						
						if(bcommit){
							n.getLatestVersion();
							projectView.onActionComplete(this, n);	
							// Only this node is refreshed in the viewer, not the whole tree.
							projectView.getViewer().refresh(n);	
							NotifierDialog.notify("Cyderix", "Latest version downloaded", NotificationType.SUCCESS);							
						}
						
					}						
				}
			}
		} catch (Exception e) {			
			Console.error(e);
		}
	}
	
	
	
	
}
