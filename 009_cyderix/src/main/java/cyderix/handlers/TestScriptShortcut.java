/*
 * Runs a script test on the project view when a command fires: it looks up that view in the active
 * workbench page and, if found, builds a ScriptTest on it and runs it at once.
 */
package cyderix.handlers;

import cyderix.views.ProjectView;
import cyderix.views.actions.ScriptTest;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class TestScriptShortcut extends AbstractHandler
{	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
	
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IViewPart projectv = window.getActivePage().findView("cyderix.views.ProjectView");
		// findView gives null when the view is not open, so this check also skips the test in that
		// case.
		if (projectv instanceof ProjectView)
		{
			ScriptTest t = new ScriptTest((ProjectView)projectv);
			t.run();
		}	
		return null;
	}


}
