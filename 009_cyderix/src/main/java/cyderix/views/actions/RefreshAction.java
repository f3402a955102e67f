/*
 * Reloads the project selected in the Project Explorer by scheduling a ProjectLoader background
 * job, with a ProjectLoaderListener attached for the project view.
 */
package cyderix.views.actions;

import cyderix.remote.project.loader.ProjectLoader;
import cyderix.remote.project.loader.ProjectLoaderListener;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class RefreshAction extends Action {
	ProjectView projectView;

	public RefreshAction(ProjectView  projectView) {
		this.projectView=projectView;
		setText("Refresh");
		setToolTipText("Refresh");
		setImageDescriptor(Activator.getImageDescriptor("icons/synchronize.png"));
	}

	public void run() {
		try {
			ProjectLoader p = new ProjectLoader("Loading Project" , projectView.getProjectExplorerSelection());
			p.addJobChangeListener(new ProjectLoaderListener(projectView));
			// Only errors raised while creating or scheduling the job reach the catch below;
			// errors inside the job do not pass through here.
			p.schedule();
		} catch (Exception e) {
			Console.error(e);
		}
	}

}
