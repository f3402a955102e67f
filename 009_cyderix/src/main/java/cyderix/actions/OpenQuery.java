/*
 * Menu action that opens the query view, first showing the project view when the active page has
 * none. Errors are printed and logged to the plugin console.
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

public class OpenQuery implements IWorkbenchWindowActionDelegate {

	public OpenQuery() {}

	public void run(IAction action) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			if ( projectv== null ) {
				projectv = page.showView("cyderix.views.ProjectView");		
			}
			
			// Called on every run, whether or not the query view is already open; showView brings
			// an open view to the front instead of adding a second one.
			page.showView("cyderix.views.QueryView");
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Console.error(e);
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
}
