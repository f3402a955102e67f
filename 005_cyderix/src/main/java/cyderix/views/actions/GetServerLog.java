/*
 * Action on the project view that, when the first selected tree element is a Server, asks that
 * server to show its log, described as dumped into the console.
 */
package cyderix.views.actions;

import cyderix.api.servers.Server;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class GetServerLog extends Action{	
	ProjectView projectView;
	public GetServerLog(final ProjectView projectView){	
		super("Dump Server Log into Console");
		this.projectView=projectView;
		this.setToolTipText("Dump Server Log into Console");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/serverLog.png"));
	}
	public void run(){
		try{		
			ISelection selection = projectView.viewer.getSelection();		
			// A non-structured selection throws at the cast and is logged; an empty one yields
			// null and does nothing.
			final Object obj = ((IStructuredSelection) selection).getFirstElement();		
			// Other selected node types are silently ignored.
			if(obj instanceof Server){							
				final Server server=(Server)obj;
				server.showLog();
			}							
		}
		catch(final Exception e){
			Console.error(e);					
		}
	}	
}
