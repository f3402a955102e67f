/*
 * Runs on the UI thread after a load or synchronize job finishes. It takes the project from the
 * finished job and refreshes the project view with it. Jobs of any other type are ignored.
 */
package cyderix.remote.project.loader;

import cyderix.api.tree.Project;
import cyderix.views.CyderixProjectView;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;

public class ProjectLoaderDone implements Runnable{

	CyderixProjectView projectView;
	IJobChangeEvent event;
	
	public ProjectLoaderDone(CyderixProjectView projectView, IJobChangeEvent event) {
		this.event = event;
		this.projectView = projectView;
	}

	@Override
	public void run() {
		Job j = event.getJob();
		if(j instanceof ProjectLoader){
			Project project = ((ProjectLoader)j).getProject();
			projectView.refresh(project);
		}else if(j instanceof ProjectSynchronizer){
			Project project = ((ProjectSynchronizer)j).getProject();
			projectView.refresh(project);
		}
	}
	
	
}
