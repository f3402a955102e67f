/*
 * Workbench action that opens the knowledge base. When run, it makes sure the project view is open
 * on the active page, then shows the library view. Any failure is printed and reported to the
 * console.
 */
package cyderix.actions;

import cyderix.views.console.Console;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class OpenKnowledgeBase implements IWorkbenchWindowActionDelegate 
{	
	@Override
	public void run(IAction action) 
	{		
	    try {
	        IWorkbenchWindow  _wnd = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	        IWorkbenchPage page = _wnd.getActivePage();
	        IViewPart projectv = page.findView("cyderix.views.ProjectView");
	        // findView returns null when the view is not open. Opening it here first lets
	        // LibView.getProjectView find it later on the same page.
	        if( projectv == null )
			    projectv = page.showView("cyderix.views.ProjectView");
		    page.showView("cyderix.views.LibView");
	        
	    } catch( Exception e ) {
	    	e.printStackTrace();
	    	Console.error(e);
	    }
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {

	}

	@Override
	public void init(IWorkbenchWindow window) {
	}
}
