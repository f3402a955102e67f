/*
 * Menu action that fetches the last rows of the server log through the current project's connector
 * and prints them to the plugin console under a header line.
 */
package cyderix.actions;

import cyderix.api.factory.ProjectFactory;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ShowServerLog implements IWorkbenchWindowActionDelegate {

	public ShowServerLog() {}

	public void run(IAction action) {
		
			try {
				// The row count is read from the plugin preference store, where an unset int
				// preference reads as 0.
				int latRowsCount = Activator.getDefault().getPreferenceStore().getInt("P_SERVER_LOG_LAST_ROWS_COUNT");
				String serverLog = ProjectFactory.getCurrentProject().getConnector().getServerLog(latRowsCount);
				
				// The auto-clear preference reads as false when unset; clearing comes before
				// activate and info so the new log is not added after older output.
				boolean bret = Activator.getDefault().getPreferenceStore().getBoolean("ACC_AUTO_CLEAR_CONSOLE");
				if (bret)
				{
					Console.clear();
				}
				
				Console.activate();
				Console.info("---------------------SERVER LOG--------------------\n" + serverLog);
	
			} catch (Exception e){
				Console.error(e);
			}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
}
