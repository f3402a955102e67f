/*
 * Adds notes to a release note from the project view's current selection. When the first selected
 * element is a release note or a release note type, a new-note form opens for it and that tree
 * element is refreshed after OK. Otherwise the user picks one release note from the project's
 * list. Each selected editable or record node then becomes a note, and the release is saved and
 * refreshed. Any exception ends in an error dialog that shows it.
 */
package cyderix.views.actions;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNoteType;
import cyderix.api.tree.ANode;
import cyderix.api.tree.ExpressionNode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.views.ProjectView;
import cyderix.views.forms.FrmNewNote;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class AddToReleaseNote extends Action
{
	ProjectView projectView;

	public AddToReleaseNote(ProjectView projectView)
	{
		super("Add to Release");
		
		this.projectView = projectView;
		setToolTipText("Add to Release");
		setImageDescriptor(Activator
				.getImageDescriptor("icons/new.png"));
	}

	@Override
	public void run()
	{
		try {
			// The selection is cast to IStructuredSelection; its first element alone decides which
			// branch runs, while the last branch walks every selected item.
			ISelection selection = projectView.viewer.getSelection();
	        Object obj = ((IStructuredSelection)selection).getFirstElement();
	        
	        Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	        if(obj instanceof ReleaseNote) {
	        	FrmNewNote frm = new FrmNewNote(parentShell, (ReleaseNote) obj);
	        	if(frm.open() == Window.OK) {
	        		projectView.getViewer().refresh(obj);
	        	}
	        }else if(obj instanceof ReleaseNoteType) {
	        	FrmNewNote frm = new FrmNewNote(parentShell, (ReleaseNoteType) obj);
	        	if(frm.open() == Window.OK) {
	        		projectView.getViewer().refresh(obj);
	        	}	        	
	        }else {
	        	Project project = projectView.getProject();
	    		
	    		ElementListSelectionDialog dialog = new ElementListSelectionDialog(parentShell, new LabelProvider());
	    		dialog.setElements(project.getReleaseNotes().toArray());
	    		dialog.setMultipleSelection(false);
	    		dialog.setTitle("Please select the Release Note");
	    		if(dialog.open() == Window.OK) {
	    			// Multiple selection is turned off, so the first result is the single release
	    			// note chosen.
	    			ReleaseNote release = (ReleaseNote) dialog.getResult()[0];
	    			for(Object item : ((IStructuredSelection)selection).toList()) {
	    				Note note = null;
	    				// Every selected item is cast to ANode before any type check, since the
	    				// name of an editable node comes from it.
	    				ANode node = (ANode) item;
	    				if(item instanceof IEditableNode) {
	    					// Editable nodes become ExpressionBuilder notes when they are
	    					// expressions and Scripts notes otherwise, keyed by node name. Record
	    					// nodes are keyed by their record type's full path. Other items leave
	    					// note null and are skipped.
	    					note = new Note(item instanceof ExpressionNode?NoteType.ExpressionBuilder : NoteType.Scripts, node.getName(), "");
	    				}else if(item instanceof RecordNode) {
	    					note = new Note(NoteType.RecordType, ((RecordNode)item).getRecordType().getFullPath(), "");
	    				}
	    				if(note != null) {
	    					release.addNote(note);
	    				}
	    			}
	    			// The release is saved once after the loop, even when no item produced a note.
	    			release.save();
	    			projectView.getViewer().refresh(release);
	    		}
	        	
	        }		
		}catch(Exception ex) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Add to Release", "Could not add to release: " + ex);
			
		}

		
	}

}
