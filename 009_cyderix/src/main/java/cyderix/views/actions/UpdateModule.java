/*
 * Updates each module node selected in the project view's tree by running one background
 * ProjectOverrider job per module. Each job gets options that limit the override to that module's
 * name.
 */
package cyderix.views.actions;

import cyderix.api.tree.ModuleNode;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.project.loader.ProjectLoaderListener;
import cyderix.remote.project.loader.ProjectOverrider;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class UpdateModule extends Action {
	ProjectView projectView;

	public UpdateModule(ProjectView projectView) {
		this.projectView = projectView;
		setText("Update");
		setToolTipText("Update");
		setImageDescriptor(Activator.getImageDescriptor("icons/update.gif"));
	}

	public void run() {
		try {
			ISelection selection = projectView.getViewer().getSelection();
			// The cast assumes the viewer gives a structured selection. Selected items that are
			// not ModuleNode are skipped, and an empty selection schedules nothing.
			for (Object obj : ((IStructuredSelection) selection).toList()) {
				if (obj instanceof ModuleNode) {
					ModuleNode m = (ModuleNode) obj;
					OverrideOptions opts = OverrideOptions.overrideModule(m.getName());
					ProjectOverrider p = new ProjectOverrider("Updating Module " + m.getName(), projectView, opts);
					// The listener is added before schedule so it is in place when the job
					// finishes.
					p.addJobChangeListener(new ProjectLoaderListener(projectView));
					p.schedule();
				}
			}
		} catch (Exception e) {
			Console.error(e);
		}
	}
}
