/*
 * Adds entries to release notes from the project tree. A selected ReleaseNote opens FrmNewNote for
 * a free-form note. Any other selection is treated as a tree node: the user picks one release note
 * from a list, and a note describing the node is added, saved and shown. Any exception ends the
 * action with no message.
 */
package cyderix.views.actions;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.ANode;
import cyderix.api.tree.ExpressionNode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.views.ProjectView;
import cyderix.views.forms.FrmNewNote;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class AddToReleaseNote extends Action {
	ProjectView projectView;

	public AddToReleaseNote(ProjectView projectView) {
		super("Add to Release");
		this.projectView = projectView;
		this.setToolTipText("Add to Release");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/new.png"));
	}

	@Override
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			Shell parentShell = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell();
			if (obj instanceof ReleaseNote) {
				FrmNewNote frm = new FrmNewNote(parentShell,
						((ReleaseNote) obj));
				int res = frm.open();
				// Only the selected release note's subtree is refreshed, and only after OK.
				if (res == 0) {
					projectView.getViewer().refresh(obj);
				}
			} else {

				Project p = this.projectView.getProject();
				// The cast runs before the dialog opens, so a selection that is not an ANode ends
				// the action at once.
				ANode n = (ANode) obj;
				ElementListSelectionDialog d = new ElementListSelectionDialog(
						parentShell, new LabelProvider());
				d.setElements(p.getReleaseNotes().toArray());
				// With single selection the result array holds one element, read as index 0 below.
				d.setMultipleSelection(false);
				d.setTitle("Please select the Release Note");
				int res = d.open();
				if (res == 0) {
					ReleaseNote release = (ReleaseNote) d.getResult()[0];
					Note note = null;
					// IEditableNode is tested first. An ExpressionNode gives an ExpressionBuilder
					// note and any other editable node a Scripts note, both named after the node.
					if (obj instanceof IEditableNode) {
						note = new Note(
								(obj instanceof ExpressionNode ? NoteType.ExpressionBuilder
										: NoteType.Scripts), n.getName(), "");
					} else if (obj instanceof RecordNode) {
						// A record becomes a RecordType note whose text is the record type's full
						// path.
						note = new Note(NoteType.RecordType,
								((RecordNode) obj).getRecordType()
										.getFullPath(), "");
					}
					// Other node types give no note, and the chosen release is left unchanged.
					if (note != null) {
						release.addNote(note);
						release.save();
						projectView.getViewer().refresh(release);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
