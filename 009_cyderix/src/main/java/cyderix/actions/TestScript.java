/*
 * Menu action that runs a ScriptTest bound to the open project view.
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

public class TestScript implements IWorkbenchWindowActionDelegate {

	public TestScript() 
	{
		
	}
	
	public void run(IAction action) 
	{		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart projectv = page.findView("cyderix.views.ProjectView");
		// When the project view is not open, findView returns null and nothing runs.
		if (projectv instanceof ProjectView)
		{
			ScriptTest t = new ScriptTest((ProjectView)projectv);
			// No try/catch surrounds this call, so any exception from ScriptTest.run reaches the
			// caller of run.
			t.run();
		}
		
	}
	
	public void selectionChanged(IAction action, ISelection selection) {}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
}
