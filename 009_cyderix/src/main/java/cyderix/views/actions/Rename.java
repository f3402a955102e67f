/*
 * Renames the release note that is first in a ProjectView selection. An input dialog collects the
 * new name and checks it against the note's parent release list. On OK, the note is renamed and
 * its viewer entry refreshed. Other selections do nothing, and any exception is shown in an error
 * dialog.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNotes;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class Rename extends Action{

	ProjectView projectView;
	
	public Rename(ProjectView projectView) {
		super("Rename");
		this.projectView = projectView;
        setToolTipText("Rename");
  		setImageDescriptor(Activator.getImageDescriptor("icons/rename.png"));
		
	}
	
	public void run() {
		
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if (obj instanceof ReleaseNote) {
				final ReleaseNote release = (ReleaseNote)obj;
				// Assumes a release note's parent is always the release list; otherwise the cast
				// throws and is reported below.
				final ReleaseNotes releases = (ReleaseNotes)release.getParent();
				Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
								IInputValidator validator = new IInputValidator() {
				
									
									// Returning null accepts the text, and any string is shown as
									// the dialog's error. For example, "   " trims to length 0 and
									// is rejected, and a name that getRelease finds is rejected as
									// a duplicate.
									public String isValid(String text) {
										
										try {
											String ret = null;
											if (text==null || text.trim().length()<=0) {
												ret = "Please enter a valid name"; 
											}else {
												if(releases.getRelease(text)!=null) {
													ret = "Release name already exist";
												}
											}
											
											
											return ret;
										} catch (CoreException e) {
											// A lookup failure becomes the validation message
											// instead of being thrown, so the input is still
											// treated as invalid.
											return e.getMessage();
										}
									}
								};
				
								// The field starts empty, not with the current name, so the user
								// must type the whole new name.
								InputDialog dialog = new InputDialog(parentShell,"Please enter a new name", "Name:" , "", validator);
								boolean rename = (dialog.open()==InputDialog.OK);
								if ( rename) {
									release.rename(dialog.getValue());
									projectView.getViewer().refresh(release);
									
								}
				
			}
			
		}catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null", so the error
			// dialog still gets a string.
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Rename", String.valueOf(e.getMessage()));
		}
		
	}
}
