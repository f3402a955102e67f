/*
 * Project-view action that shows the latest log of the first selected Junit element through its
 * showLog method; any other selection does nothing, and failures go to the Console.
 */
package cyderix.views.actions;

import cyderix.api.junit.Junit;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class GetJunitLog extends Action {
	ProjectView projectView;

	public GetJunitLog(ProjectView projectView) {
		super("Show Latest Log");
		this.projectView = projectView;
		setToolTipText("Show Latest Log");
		setImageDescriptor(Activator.getImageDescriptor("icons/serverLog.png"));
	}

	@Override
	public void run() {

		try {
			ISelection selection = projectView.viewer.getSelection();
			// A non-structured selection fails this cast and is reported by the catch.
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof Junit) {
				Junit unit = (Junit) obj;
				unit.showLog();
		
			}
		} catch (Exception e) {
			Console.error(e);
		}
	}

}
