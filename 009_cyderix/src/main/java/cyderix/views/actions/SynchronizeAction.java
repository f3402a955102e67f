/*
 * Adds a Synchronize action that opens the view registered as "cyderix.views.SynchronizeView" on
 * the active workbench page, or brings it forward, and tells it to sync. Any exception on the way,
 * including a failed cast, goes to the plugin console.
 */
package cyderix.views.actions;

import cyderix.views.CyderixProjectView;
import cyderix.views.SynchronizeView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class SynchronizeAction extends Action {
	CyderixProjectView projectView;

	public SynchronizeAction(CyderixProjectView projectView) {
		this.projectView = projectView;
		setText("Synchronize");
		setToolTipText("Synchronize");
		setImageDescriptor(Activator.getImageDescriptor("icons/sync.png"));
	}

	public void run() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			IViewPart sync = page.showView("cyderix.views.SynchronizeView");
			// showView returns a plain view part, so the cast assumes that id is registered to
			// SynchronizeView.
			SynchronizeView v = (SynchronizeView) sync;
			v.sync();
		} catch (Exception e) {
			Console.error(e);
		}
	}
}
