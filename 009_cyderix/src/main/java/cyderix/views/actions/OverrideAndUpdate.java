/*
 * Asks the user which parts of the project to override from the server, then runs a
 * ProjectOverrider background job with those options. A ProjectLoaderListener is attached to the
 * job for the project view. It only proceeds when the Project Explorer view is found on the active
 * page; otherwise it shows a message through the project view.
 */
package cyderix.views.actions;

import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.project.loader.ProjectLoaderListener;
import cyderix.remote.project.loader.ProjectOverrider;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OverrideAndUpdate extends Action{
	ProjectView projectView;
	public OverrideAndUpdate(ProjectView projectView) {
		this.projectView=projectView;
		setText("Override And Update");
		setToolTipText("Override And Update");
		setImageDescriptor(Activator.getImageDescriptor("icons/update.gif"));
	}
	
	public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IViewPart projectExplorer= page.findView("org.eclipse.ui.navigator.ProjectExplorer");
				// findView returns null when that view is not open on the page.
				if (projectExplorer!=null){
					 // The labels have no Cancel button, so closing the dialog is the only way to
					 // back out.
					 MessageDialog dialog=new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),"Override And Update Project?",null,"Please make sure you have pushed all your changes to the server before proceeding.\nwhat do you want to override?",MessageDialog.QUESTION_WITH_CANCEL, new String[]{"All", "Script List","Modules","Expressions","Downloaded Scripts"}, 0);
					 int result=dialog.open();
					 // open() returns the index of the pressed button: 0 for All up to 4 for
					 // Downloaded Scripts. Closing the dialog gives -1, which skips the override.
					 if (result>=0) {
						// The button index is passed on directly as the option code, so the order
						// of the labels must match what OverrideOptions expects.
						OverrideOptions opts= new OverrideOptions(result);
						ProjectOverrider p = new ProjectOverrider("Overriding Project" , projectView,opts);
						// The listener is attached before schedule so it is in place when the job
						// starts.
						p.addJobChangeListener(new ProjectLoaderListener(projectView));
						p.schedule();
				  }
				}
				else projectView.showMessage("Project Explorer must be Opened and your project selected");
	}
	
}
