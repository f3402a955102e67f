/*
 * A JFace action, labelled with one project's name, that makes the given project view refresh with
 * that project when run.
 */
package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class OpenRecentProject extends Action {
	private ProjectView projectView; 
	Project p = null;
	
	/**
	 * p must be non-null, because its name is read right away for the action's label.
	 */
	public OpenRecentProject(Project p , ProjectView projectView) {
		this.setImageDescriptor(Activator.getImageDescriptor("icons/project.png"));
		this.projectView = projectView;
		this.setText(p.getName());
		this.p = p;		
	}	
	
	public void run() {projectView.refresh(p);}	
	
}
