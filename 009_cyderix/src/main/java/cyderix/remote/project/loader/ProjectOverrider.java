/*
 * A background job that replaces a project's local copy with the server's, limited to the parts
 * the override options select. It uses the project the view holds, or else fetches one by the name
 * of the explorer selection. It then loads from the server, deletes, and saves, in that order.
 * Finally it refreshes the view's tree on the UI thread.
 */
package cyderix.remote.project.loader;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.Project;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

public class ProjectOverrider extends Job {

	Project project = null;
	ISelection selection = null;
	ProjectView projectview;
	OverrideOptions options;
	
	public ProjectOverrider(String name,ProjectView projectview, OverrideOptions options) {
		super(name);
		this.projectview = projectview;
		this.options = options;
	}

	protected IStatus run(IProgressMonitor monitor) {
		IStatus ret = Status.OK_STATUS;
		try {

			if(projectview.hasProject()){
				project = projectview.getProject();
			}else{
				project = ProjectFactory.getProject(projectview.getProjectExplorerSelection().getName(),false,monitor);
			}
			
			// load recent project, synchronous
			project.loadFromServer(monitor,options);
			
			// delete existing project to ensure we overwrite 
			project.delete(monitor,options);
			
			// save new project
			project.save(monitor,options);
			
			// The viewer refresh is posted to the display thread because this job runs off the UI
			// thread.
			Display.getDefault().asyncExec(new Runnable(){

				@Override
				public void run() {
					projectview.viewer.refresh(project);
				}
				
			});

		} catch (Exception e) {
			e.printStackTrace();
			ret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return ret;
	}

	public Project getProject(){
		return project;
	}
}
