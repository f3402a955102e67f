/*
 * Action labelled "Find In Scripts" that opens FrmSearch on the ProjectView's shell, passing the
 * view so the dialog can query its project; errors while opening are logged to the Console.
 */
package cyderix.views.actions;

import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmSearch;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class Search extends Action {
	ProjectView projectView;
	public Search(ProjectView projectView) {
		super();
		this.projectView = projectView;
		setText("Find In Scripts");
		setToolTipText("Find In Scripts");
		setImageDescriptor(Activator.getImageDescriptor("icons/search.png"));					
	}
	
	public void run() {
		try {
			FrmSearch search = new FrmSearch(projectView.getSite().getShell(), projectView);
			search.open();
		} catch (Exception e) {
			Console.error(e);
		}
	}

}
