/*
 * Project-view action labelled Run or Debug by its forceCommit flag, which it passes to testScript
 * on each selected Junit or Junits element in selection order.
 */
package cyderix.views.actions;

import cyderix.api.junit.Junit;
import cyderix.api.junit.Junits;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class JunitRun extends Action {
	
	ProjectView projectview;
	boolean forceCommit;

	public JunitRun(ProjectView projectview,boolean forceCommit) {
		this.projectview = projectview;
		// true gives the Run label and icon, false gives Debug; the same flag is stored for every
		// run.
		if(forceCommit) {
		setText("Run");
		setToolTipText("Run");
		setImageDescriptor(Activator.getImageDescriptor("icons/run.png"));
		}else {
			setText("Debug");
			setToolTipText("Debug");
			setImageDescriptor(Activator.getImageDescriptor("icons/testscript.png"));
		}
		this.forceCommit = forceCommit;
	}

	@Override
	public void run() {

		try {
			ISelection selection = projectview.getViewer().getSelection();
					// Every selected element is visited; types other than Junit and Junits are
					// skipped.
					for(Object obj: ((IStructuredSelection)selection).toList())
					{				
						if(obj instanceof Junit)
						{
						Junit unit = (Junit)obj;
						unit.testScript(forceCommit);
						}
						else if(obj instanceof Junits)
						{
						Junits units = (Junits)obj;
						units.testScript(forceCommit);
						}
		} } catch (Exception e) {
			// An exception ends the loop, so elements after the failing one are not run.
			e.printStackTrace();
			Console.error(e);
		}
	}

}
