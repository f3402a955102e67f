/*
 * Runs as a background job that publishes project items and reports how many succeeded. In
 * whole-project mode it publishes every favourite script and then every expression of the project.
 * Otherwise it publishes only the given nodes. Each item adds one unit of progress, whether or not
 * it succeeds. At the end a notification shows the success count over the total.
 */
package cyderix.remote.project.loader;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Expression;
import cyderix.remote.Expressions;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.views.CyderixProjectView;
import cyderix.views.actions.PublishAction;
import cyderix.views.console.Console;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ProjectPublisher extends Job{

	CyderixProjectView projectView;
	private ArrayList<IEditableNode> nodes;
	protected Project p;
	/**
	 * When true, the project's scripts and expressions are published and the nodes list is not
	 * read.
	 */
	private boolean all;

	
	public ProjectPublisher(PublishAction action, ArrayList<IEditableNode> nodes,	Project p, boolean all) {
		super("Cyderix Project Publisher");
		projectView=action.getProjectView();
		this.nodes=nodes;
		this.p=p;
		this.all=all;
		
		
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		
		
		IStatus iret = Status.OK_STATUS;

		int successcount=0;
		try{	
			int totalCount =0;
			if(all){
				Scripts scripts = p.getFavouriteScripts();
				Expressions exs = p.getExpressions();
				// The total is fixed before publishing so that progress equals one unit per item;
				// for example, 3 scripts and 2 expressions give 5.
				totalCount = scripts.size() + exs.size();
				monitor.beginTask("publishing Files", totalCount);
				for(Script s: scripts){
					if(s.publish(p,null)){
						// A publish that returns false still advances progress but does not raise
						// the success count.
						successcount++;
					}
					monitor.worked(1);
				}
				for(Expression ex:exs){
					if(ex.publish(p,null)){
						successcount++;
					}
					monitor.worked(1);
				}

			}else{
				
				totalCount = nodes.size();
				monitor.beginTask("publishing Files", totalCount);
				for(IEditableNode n: nodes){
					if(n.publish(null)){
						successcount++;
					}
					monitor.worked(1);
				}
			}
			
			
			// With 4 of 5 published, this shows "4/5 files published" with the SUCCESS type.
			NotifierDialog.notify("Cyderix", successcount+"/"+totalCount+" files published", NotificationType.SUCCESS);
			
		}catch(Exception e){
			// An exception ends the loop early, so later items are not published and no
			// notification is shown.
			iret = Status.CANCEL_STATUS;
			Console.error(e);
		
		}
		return iret;
	}


}
