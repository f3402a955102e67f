package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class OpenInBrowser extends Action {
	ProjectView projectView;
	public OpenInBrowser(ProjectView projectView) {
		super();
		this.projectView = projectView;
		setText("Open In Browser");
		setToolTipText("Open In Browser");
		setImageDescriptor(Activator.getImageDescriptor("icons/internetExplorer.png"));					
	}
	
	public void run() {
		try {
			Project p = projectView.getProject();
			String cmd = "cmd /c"+"start iexplore "+p.getSettings().getUrl();
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			Console.error(e);
		}
	}

}
