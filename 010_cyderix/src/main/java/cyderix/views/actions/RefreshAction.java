/*
 * Reloads the project selected in the project explorer by scheduling a ProjectLoader job, whose
 * completion is handled by a ProjectLoaderListener bound to the same ProjectView.
 */
package cyderix.views.actions;

import cyderix.remote.project.loader.ProjectLoader;
import cyderix.remote.project.loader.ProjectLoaderListener;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;

public class RefreshAction extends Action {
	ProjectView projectView;
	public RefreshAction(ProjectView projectView) {
		super();
		this.projectView = projectView;
		setText("Refresh");
		setToolTipText("Refresh");
		setImageDescriptor(Activator.getImageDescriptor("icons/synchronize.png"));
	} 
	
	public void run() {
		try {
			IProject ip = projectView.getProjectExplorerSelection();
			String projectName ="";
			if (ip != null) {
				projectName = ip.getName();
			}
			// With no selection the name stays empty, so it never matches and the loading message
			// shows; when the shown project is refreshed, the view is not switched to a loading
			// message.
			boolean sameProject = projectView.hasProject() && 
						projectView.getProject().getName().equals(projectName);
			
			if (!sameProject) {
				projectView.setLoading("Loading "+projectName+" Project ...");
			}
			
			ProjectLoader p = new ProjectLoader("Loading Project",projectView.getProjectExplorerSelection());
			
			p.addJobChangeListener(new ProjectLoaderListener(projectView));
			p.schedule();
			
		} catch(Exception e) {
			projectView.setLoading(e.getMessage());
			Console.error(e);
		}
		
	}

}
