/*
 * Menu action that makes sure the project view exists and then opens the About form on the active
 * window's shell. run looks the view up by id and shows it only when findView returns null. Any
 * failure is printed to standard error and also sent to the plugin console.
 */
package cyderix.actions;

import cyderix.views.console.Console;
import cyderix.views.forms.FrmAbout;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class OpenAbout implements IWorkbenchWindowActionDelegate {

	public OpenAbout() {}

	public void run(IAction action) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			if ( projectv== null ) {
				projectv = page.showView("cyderix.views.ProjectView");		
			}
			
			FrmAbout about = new FrmAbout(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			about.open();
			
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
