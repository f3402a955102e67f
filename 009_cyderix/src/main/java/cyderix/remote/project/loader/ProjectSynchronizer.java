/*
 * A background job that first loads a project from its cache and then synchronizes it. It gets the
 * project the same two ways as ProjectLoader: by workspace project name through the factory, or as
 * a given object. It exposes the project through getProject so ProjectLoaderDone can refresh the
 * view. Exceptions cancel the job and are written to the console.
 */
package cyderix.remote.project.loader;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.Project;
import cyderix.views.console.Console;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ProjectSynchronizer extends Job {

	Project project = null;
	IProject selection = null;
	
	public ProjectSynchronizer(String name, IProject ip) {
		super(name);
		this.selection = ip;
	}

	public ProjectSynchronizer(String name, Project p) {
		super(name);
		this.selection = null;
		this.project = p;
	}
	
	protected IStatus run(IProgressMonitor monitor) {
		IStatus ret = Status.OK_STATUS;
		try{
			
			if(this.selection != null){
				project = ProjectFactory.getProject(selection.getName(),false,monitor);
			}
			
			project.loadFromCache(monitor);
			project.synchronize(monitor);
			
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
