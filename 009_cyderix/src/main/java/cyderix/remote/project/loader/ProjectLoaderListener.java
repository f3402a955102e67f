/*
 * A job listener that acts only on completion. done passes the event to ProjectLoaderDone through
 * asyncExec, because job callbacks can arrive on a worker thread while the view refresh must run
 * on the display thread. All other callbacks are empty.
 */
package cyderix.remote.project.loader;

import cyderix.views.CyderixProjectView;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.ui.PlatformUI;

public class ProjectLoaderListener implements IJobChangeListener{

	private CyderixProjectView projectView;
	
	public ProjectLoaderListener(CyderixProjectView projectView) {
		this.projectView = projectView;
	}

	public void aboutToRun(IJobChangeEvent event) {
	}

	public void awake(IJobChangeEvent event) {
	}

	public void done(IJobChangeEvent event) {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new ProjectLoaderDone(projectView,event));
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
	}

}
