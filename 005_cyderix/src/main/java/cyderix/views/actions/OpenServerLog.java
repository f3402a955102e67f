/*
 * Opens the log viewer for a server URL taken from the project view's current state. The URL comes
 * from the selected Server if there is one. Otherwise it comes from the project's connector server
 * information. The LogView is then shown and told to load that URL.
 */
package cyderix.views.actions;

import cyderix.api.servers.Server;
import cyderix.views.LogView;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OpenServerLog extends Action{	
	ProjectView projectView;
	public OpenServerLog(final ProjectView projectView){	
		super("Cyderix Log Viewer");
		this.projectView=projectView;
		this.setToolTipText("Open Server Log");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/error_log.gif"));
	}
	public void run(){
		// The page is fetched before the try, so an exception here is not routed to the Console.
		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try{		
			ISelection selection = projectView.viewer.getSelection();		
			final Object obj = ((IStructuredSelection) selection).getFirstElement();	
			String serverUrl=null;
			// With no Server selected, including an empty selection, the URL is the connector's
			// bizurl with a slash appended.
			if(obj instanceof Server){							
				final Server server=(Server)obj;
				serverUrl=server.getUrl();
			}
			else 
				serverUrl=projectView.getProject().getConnector().getServerInfo().bizurl + "/";										
			// showView opens or activates the view with this id, and the cast requires that id to
			// be registered as a LogView.
			final IViewPart viewPart= page.showView("cyderix.views.LogView");
			final LogView logView=(LogView) viewPart;
			logView.getLog(serverUrl);
		}
		catch(final Exception e){
			Console.error(e);									
		}
	}	
}
