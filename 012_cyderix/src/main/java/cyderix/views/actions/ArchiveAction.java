/*
 * Toolbar action that archives the release note selected in the project view after a yes/no
 * confirmation, then refreshes the note's parent in the tree. Only the first selected element is
 * considered, and any failure is sent to the console instead of being thrown.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNotes;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class ArchiveAction extends Action {

	ProjectView projectView;

	public ArchiveAction(ProjectView projectView) {
		super("Archive");
		this.projectView = projectView;
		this.setToolTipText("Archive");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/compress.png"));
	}

	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();

			// The cast assumes a structured selection; any other selection type throws
			// ClassCastException, which the catch below sends to the console.
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof ReleaseNote) {
				ReleaseNote release = (ReleaseNote) obj;
				ReleaseNotes parent = (ReleaseNotes) release.getParent();

				boolean bdelete = MessageDialog
						.openQuestion(PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getShell(),
								"Question",
								"Are you sure you want to Archive  \""
										+ release.getName() + "\"");
				if (bdelete) {
					parent.archive(release);
				}
				// The refresh runs whether or not the user confirmed, so the parent node is
				// redrawn either way.
				projectView.getViewer().refresh(parent);

			}
		} catch (Exception e) {
			Console.error(e);
		}
	}
}
