/*
 * Command handler that looks up the project view in the active window's page and, when that view
 * is open, runs its addScript action.
 */
package cyderix.handlers;

import cyderix.views.ProjectView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewScriptShortcut extends AbstractHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The checked lookup throws ExecutionException if the event carries no active workbench
		// window.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IViewPart projectv = window.getActivePage().findView(
				"cyderix.views.ProjectView");
		if (projectv instanceof ProjectView) {
			ProjectView p = (ProjectView) projectv;
			p.addScript.run();
		}
		return null;
	}

}
