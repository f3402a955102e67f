/*
 * Runs a script test on the project view of the active workbench page when this window action
 * fires, passing true as its second argument. The other delegate callbacks do nothing.
 */
package cyderix.actions;

import cyderix.views.ProjectView;
import cyderix.views.actions.ScriptTest;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class TestScriptCommit implements IWorkbenchWindowActionDelegate {

	@Override
	public void run(IAction action) {
		 IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	     IViewPart projectv = page.findView("cyderix.views.ProjectView");

	     // findView returns null when the view is not open on this page, and null fails
	     // instanceof, so the action then does nothing.
	     if(projectv instanceof ProjectView){			 
			 ScriptTest scriptTest = new ScriptTest((ProjectView) projectv, true);
			 scriptTest.run();
	     }
	}
	@Override
	public void dispose() {
		
	}
	@Override
	public void init(IWorkbenchWindow window) {
		
	}
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
	}    
       

}
