/*
 * A background job that loads a project from its cache. Built from a workspace project, it first
 * gets the project by name from the factory. Built from a project object, it loads that object
 * directly. Once the job ends, listeners read the result through getProject. Exceptions cancel the
 * job and are written to the console.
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

public class ProjectLoader extends Job{

	Project project = null;
	IProject selection = null;
	
	public ProjectLoader(String name, IProject ip) {
		super(name);
		this.selection = ip;
	}

	public ProjectLoader(String name, Project p) {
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
