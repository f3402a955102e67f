/*
 * Background job that syncs a list of editable nodes with the server. Each node the server marks
 * as deleted is removed locally, and every other node fetches its latest version. After each node,
 * the project view is told the action finished for it.
 */
package cyderix.remote.project.loader;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.SyncExpressionNode;
import cyderix.api.tree.SyncRoot;
import cyderix.api.tree.SyncScript;
import cyderix.api.tree.SyncScriptNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.CyderixProjectView;
import cyderix.views.actions.GetLatest;
import cyderix.views.console.Console;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ProjectScriptsUpdater extends Job {

	CyderixProjectView projectView;
	private GetLatest action;
	private ArrayList<IEditableNode> nodes;
	protected Project p;
	
	public ProjectScriptsUpdater(GetLatest action,  ArrayList<IEditableNode> nodes, Project p) {
		super("Cyderix Files Updater");
		this.projectView = action.projectView;
		this.action = action;
		this.nodes = nodes;
		this.p= p;
	}

	protected IStatus run(IProgressMonitor monitor) {
		// Total work equals the node count, so each node advances the monitor by one.
		monitor.beginTask("Updating Scripts and Expressions", nodes.size());
		IStatus iret = Status.OK_STATUS;
		int successcount = 0;
		try
		{
			for (IEditableNode n: nodes)
			{
				
				boolean isdeleted =false;
				
				if (n instanceof SyncExpressionNode)
				{
					isdeleted = ((SyncExpressionNode) n).getStatus() == SyncRoot.SyncStatus.deleted;
				}
				else if (n instanceof SyncScript)
				{
					isdeleted = ((SyncScriptNode) n).getStatus() == SyncRoot.SyncStatus.deleted;
				}
				else
				{	
					isdeleted = n.isDeletedOnServer();
				}
				
				if (isdeleted )
				{
					n.deleteLocal(null);
				}
				else
				{
					n.getLatestVersion();
				}
				successcount++;
				projectView.onActionComplete(action, n);
				monitor.worked(1);
					
				// Cancellation is checked only after a node finishes. A cancelled run still shows
				// the notification with the count done so far.
				if (monitor.isCanceled())
				{
					break;
				}
			}
			NotifierDialog.notify("Cyderix", successcount+" files updated", NotificationType.SUCCESS);
		}
		catch (Exception e)
		{
			// Any exception stops the loop and skips the notification. The job reports cancel
			// status, not error.
			iret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return iret;
	}

}
