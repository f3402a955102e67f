/*
 * Uploads the first selected Lib's content to the current project's connector as a script whose
 * name and code both equal the lib name, then notifies the user.
 */
package cyderix.views.libs.actions;

import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.views.LibView;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.Lib;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public class DeployLib extends LibAction {

	public DeployLib(LibView view) {
		super(view,"Deploy", "icons/deploy.png",false);	
	}
	
	@Override
	protected void doAction(ArrayList<AITEM> nodes, IProgressMonitor monitor) throws Exception {
		if (nodes.get(0) instanceof Lib ){
			Lib l=(Lib)nodes.get(0);
			Script s= new Script(l.getName(),l.getName(),null,(String)null);
			s.setScriptText(l.getLib().getContent());		           
			Project p = view.getProjectView().getProject();
			Connector c = p.getConnector();
			Scripts scritps = c.getScripts(null);
			ExpressionCommitResult res=null;
			// The second saveScript argument is true when no script with that code exists yet, and
			// false when one is already there.
			if (scritps.getByCode(l.getName())==null)
                res = c.saveScript(s,true);
            else
                res = c.saveScript(s,false);
			
			// A failed commit becomes an IOException carrying the result's message, which the
			// LibAction job then logs to the console.
			if(!res.success) 
				throw new IOException(res.message);
			else
				NotifierDialog.notify("Cyderix", l.getName()+" Deployed to "+p.getName(), NotificationType.INFO);												
		}	
		
	}
	

}
