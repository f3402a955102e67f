/*
 * Deletes a release note or a single release note entry from the tree. A whole release note is
 * removed from its ReleaseNotes parent only after the user confirms. An entry is deleted at once
 * without asking. Either way the parent node is refreshed, and any exception is discarded with no
 * message.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNoteEntry;
import cyderix.api.releases.ReleaseNoteType;
import cyderix.api.releases.ReleaseNotes;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class DeleteRelease extends Action {
	ProjectView projectView;

	public DeleteRelease(ProjectView projectView) {
		super("Delete");
		this.projectView = projectView;
		this.setToolTipText("Delete");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/remove.png"));
	}

	@Override
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof ReleaseNote) {
				ReleaseNote release = (ReleaseNote) obj;
				// The cast assumes a ReleaseNote always sits under a ReleaseNotes node.
				ReleaseNotes parent = (ReleaseNotes) release.getParent();
				boolean bdelete = MessageDialog
						.openQuestion(
								PlatformUI.getWorkbench().getActiveWorkbenchWindow()
										.getShell(),
								"Question",
								"Are you sure you want to delete  \""
										+ release.getName() + "\"");
				if (bdelete) {
					parent.remove(release);
				}
				// Runs whether or not the user confirmed the delete.
				projectView.getViewer().refresh(parent);
			} else if (obj instanceof ReleaseNoteEntry) {
				ReleaseNoteEntry e = (ReleaseNoteEntry) obj;
				// No confirmation here, unlike the release note branch; the entry deletes itself
				// before its parent type is refreshed.
				e.delete();
				ReleaseNoteType parent = (ReleaseNoteType) e.getParent();
				projectView.getViewer().refresh(parent);
			}
		} catch (Exception e) {
		}
	}

}
