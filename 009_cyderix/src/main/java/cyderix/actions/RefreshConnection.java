/*
 * Menu action that resets the current project's connection and confirms this in the project view.
 * The view is shown first if the page lacks it. When it is a ProjectView, resetConnection runs
 * before showMessage, so the confirmation appears only after a reset that did not throw.
 */
package cyderix.actions;

import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class RefreshConnection implements IWorkbenchWindowActionDelegate {

	public RefreshConnection() {}

	public void run(IAction action) {
		
		try {
			
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			if ( projectv== null ) {
				projectv = page.showView("cyderix.views.ProjectView");		
			}
			
			if (projectv instanceof ProjectView)
			{
				ProjectView projectView = ((ProjectView)projectv);
				projectView.getProject().resetConnection();
				projectView.showMessage("Connection Refreshed");
			}

		}
		catch ( Exception e )
		{
			// Unlike the sibling actions, failures go only to the plugin console, with no stack
			// trace printed to standard error.
			Console.error(e);
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
}
