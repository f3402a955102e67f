/*
 * Merges several selected release notes into the first one, then removes the others from their
 * ReleaseNotes parent. After that it refreshes the viewer and shows a success notification. The
 * selection is first filtered down to ReleaseNote elements, and errors are shown through the
 * project view.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNotes;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class MergeRelease extends Action {
	ProjectView projectView;
	public MergeRelease(ProjectView projectView) {
		super("Merge");
		this.projectView=projectView;
		setToolTipText("Merge");
		setImageDescriptor(Activator.getImageDescriptor("icons/merge.png"));
	}
	
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			List<Object> objs=((IStructuredSelection)selection).toList();
			ArrayList<ReleaseNote> notes= new ArrayList<ReleaseNote>();
			for (Object o:objs) {
				if (o instanceof ReleaseNote){
					ReleaseNote n = (ReleaseNote)o;
					notes.add(n);
				}
			}
			
			// At least two notes are needed. With zero or one, nothing changes and no notification
			// appears. Example: if A, B and C are selected, B and C are merged into A.
			if (notes.size()>1) {
				ReleaseNote main=notes.get(0);
				// subList is a view over notes, so tomerge holds every selected note after the
				// first, in selection order.
				List<ReleaseNote> tomerge=notes.subList(1, notes.size());
				main.merge(tomerge);
				//remove from parent
				ReleaseNotes parent= (ReleaseNotes)main.getParent();
				// The parent is taken from the first note only. Each merged note is removed from
				// that parent, so the selected notes are expected to share it.
				for (ReleaseNote n:tomerge) {
					parent.remove(n);
				}
				
				projectView.getViewer().refresh();
				NotifierDialog.notify("Cyderix", "Release note merged", NotificationType.SUCCESS);
				
			}
		}catch(Exception e){
			projectView.showError(e.getMessage());
		}
	}
}
