/*
 * Prompts for a name and creates a new ReleaseNote under the selected ReleaseNotes node, then
 * saves it and refreshes that node in the viewer. The InputDialog validator rejects blank names
 * and names the parent already contains. Because of that, the dialog's OK button is only enabled
 * for a non-blank name that is not yet used.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNotes;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class NewRelease extends Action {
	ProjectView projectView;
	public NewRelease(ProjectView projectView) {
		super("New Release");
		this.projectView=projectView;
		setToolTipText("New Release");
		setImageDescriptor(Activator.getImageDescriptor("icons/new.png"));
	}
	
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if (obj instanceof ReleaseNotes) {
				final ReleaseNotes parent=(ReleaseNotes)obj;
				Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				IInputValidator validator=new IInputValidator() {
					public String isValid(String input) {
						String name=input.trim();
						String ret=null;
						// Returning null means valid. Example: for the input "   ", removing
						// spaces leaves length 0, so the blank-name error is returned. The
						// duplicate check uses the trimmed name.
						if (name.replace(" ", "").length()<=0) ret= "please enter a name for the release";
						else if (parent.contains(name)) ret="Release note already exists";
						return ret;
					}
				};
				
				InputDialog dialog = new InputDialog(parentShell, "New Release Note", "Name:", "", validator);

				// Cancel or closing the dialog leaves everything unchanged.
				boolean badd = (dialog.open() == Window.OK);
			     if (badd) {
			    	 ReleaseNote rn = new ReleaseNote(parent, dialog.getValue());
			    	 // The note is added to the parent before it is saved. Only the parent's
			    	 // subtree is refreshed, not the whole viewer.
			    	 parent.add(rn);
			    	 rn.save();
			    	 projectView.getViewer().refresh(parent);
				 }
			}

		}catch(Exception e){
			// Any failure, such as a selection that is not structured or an error while saving, is
			// shown in an error dialog that includes the exception's text.
			MessageDialog.openError(null, "New Release Note", "Could not create the release note: " + e);
		}
	}
	
}
