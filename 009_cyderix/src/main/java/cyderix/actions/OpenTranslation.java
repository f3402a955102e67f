/*
 * Menu action that opens the translator view. If the active page lacks the project view, that view
 * is shown first. Failures are printed to standard error and sent to the plugin console.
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

public class OpenTranslation implements IWorkbenchWindowActionDelegate {

	public OpenTranslation() {}

	public void run(IAction action) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			if ( projectv== null ) {
				projectv = page.showView("cyderix.views.ProjectView");		
			}
			
			// Runs on every invocation; for an already open translator view, showView activates it
			// rather than creating another.
			page.showView("cyderix.views.CyderixTranslator");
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
