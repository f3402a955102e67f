/*
 * Publishes the selected editable nodes, or the whole project, to source control. Selection
 * handling comes first. Open editors are then saved with a prompt, and the user must confirm the
 * overwrite. Only then is a ProjectPublisher created with this action, the nodes, the project and
 * the whole-project flag, and scheduled. Exceptions are reported to Console.error.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.remote.project.loader.ProjectPublisher;
import cyderix.views.CyderixProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PublishAction extends Action {
	CyderixProjectView projectView;

	public PublishAction(CyderixProjectView projectView) {
		this.projectView = projectView;
		setText("Publish to source control");
		setToolTipText("Publish to source control");
		setImageDescriptor(Activator.getImageDescriptor("icons/sccs.png"));
	}

	public void run() {
		try {
			boolean all = false;
			ISelection selection = this.projectView.getViewer().getSelection();
			ArrayList<IEditableNode> nodes = new ArrayList<IEditableNode>();

			// Editable nodes are collected and other types are skipped. A Project sets the
			// whole-project flag and stops the loop, so later elements are not examined, but nodes
			// collected before it stay in the list.
			for (Object obj : ((IStructuredSelection) selection).toList()) {
				if ((obj instanceof IEditableNode)) {
					nodes.add((IEditableNode) obj);
				} else {
					if (!(obj instanceof Project))
						continue;
					all = true;
					break;
				}
			}

			Project p = this.projectView.getProject();

			IWorkbench wb = PlatformUI.getWorkbench();
			IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			// Passing true asks the user before each save, so pending edits can reach disk before
			// publishing reads the files.
			page.saveAllEditors(true);

			boolean bcommit = MessageDialog.openQuestion(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"publish All Selected files?",
					"This will override any change you made in the selected files under the source control project.\nAre you sure you want to proceed?");
			// If the user declines, nothing is published, though editors have already been saved.
			if (bcommit) {
				ProjectPublisher publisher = new ProjectPublisher(this, nodes, p, all);

				publisher.schedule();
			}
		} catch (Exception e) {
			Console.error(e);
		}
	}

	public CyderixProjectView getProjectView() {
		return this.projectView;
	}
}
