/*
 * JFace action that takes the first element selected in the project view's viewer and, if it is a
 * Server, asks that server to show its log. Any failure, including a selection that is not
 * structured, is reported to the Console.
 */
package cyderix.views.actions;

import cyderix.api.servers.Server;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class GetServerLog extends Action {
	ProjectView projectView;
	public GetServerLog(ProjectView projectView) {
		super("Get Log");
		this.projectView=projectView;
		setToolTipText("Get Log");
		setImageDescriptor(Activator.getImageDescriptor("icons/serverLog.png"));
	}
	
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			
			// Any other kind of selected element, or an empty selection, does nothing.
			if (obj instanceof Server) {
				Server server= (Server)obj;
				server.showLog();
			}	
	 	 }catch(Exception e){
	 		Console.error(e);
	 	 }
	}
	
}
