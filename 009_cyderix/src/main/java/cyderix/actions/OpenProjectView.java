/*
 * Menu action that brings up the project view when the active page lacks it. An existing instance
 * is left as it is, because showView runs only when findView returns null. Failures are printed to
 * standard error and sent to the plugin console.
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

public class OpenProjectView implements IWorkbenchWindowActionDelegate {

	public OpenProjectView() {}
	
	public void run(IAction action) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			if ( projectv== null ) {
				projectv = page.showView("cyderix.views.ProjectView");		
			}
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
