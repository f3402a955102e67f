/*
 * A background job that exports one tree node to a folder and reports the outcome in a
 * notification. Record nodes are exported through the project, which returns counts that the
 * message shows. Other editable nodes export themselves. Any other node type does nothing and
 * still returns OK. An exception cancels the job and is written to the console.
 */
package cyderix.remote.project.loader;

import cyderix.api.tree.ANode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.console.Console;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ProjectExporter  extends Job{
	
	Project project = null;
	ANode node = null;
	String folder;
	
	public ProjectExporter(String name, Project p, ANode node, String folder) {
		super(name);
		this.node = node;
		this.project = p;
		this.folder = folder;
	}

	protected IStatus run(IProgressMonitor monitor) {
		IStatus ret = Status.OK_STATUS;
		try{
			
			// record nodes are exported through the project, other editable nodes export themselves
			if(node instanceof RecordNode){
				// The first count is reported as expressions and the second as scripts.
				int[] count = project.export((RecordNode)node,folder,monitor);
				NotifierDialog.notify("Cyderix", "Export Complete. "+count[0]+" Expressions and "+count[1]+" Scripts were exported", NotificationType.SUCCESS);
			}else if(node instanceof IEditableNode){
				IEditableNode n = (IEditableNode)node;
				n.export(folder);
				NotifierDialog.notify("Cyderix", "Export Complete. "+node.getName()+" exported", NotificationType.SUCCESS);
			}
			
		}catch(Exception e){
			ret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return ret;
	}

	public Project getProject() {
		return project;
	}

}
