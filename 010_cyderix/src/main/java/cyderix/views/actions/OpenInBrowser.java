/*
 * Toolbar action that opens the current project's configured URL in the system browser through
 * java.awt.Desktop; any exception, such as a malformed URL, is logged to the Console.
 */
package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

import java.awt.Desktop;
import java.net.URI;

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
			Desktop.getDesktop().browse(new URI(p.getSettings().getUrl()));
		} catch (Exception e) {
			Console.error(e);
		}
	}

}
