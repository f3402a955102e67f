/*
 * A background job that writes a project back over its local resources for the parts the options
 * select. It picks the project the same way as ProjectOverrider, from the view or by the explorer
 * selection's name, then deletes before saving. Unlike ProjectOverrider, it neither loads from the
 * server nor refreshes the view.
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

public class ProjectSaveThread extends Job {

	Project project = null;
	ISelection selection = null;
	ProjectView projectview;
	OverrideOptions options;
	
	public ProjectSaveThread(String name,ProjectView projectview, OverrideOptions saveoptions) {
		super(name);
		this.projectview = projectview;
		this.options = saveoptions;
	}

	protected IStatus run(IProgressMonitor monitor) {
		IStatus ret = Status.OK_STATUS;
		try {
			if(projectview.hasProject()){
				project = projectview.getProject();
			}else{
				project = ProjectFactory.getProject(projectview.getProjectExplorerSelection().getName(),false,monitor);
			}

			// delete all project local resources to ensure we overwrite 
			project.delete(monitor,options);
			
			// save new project
			project.save(monitor,options);
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return ret;
	}
	
}
