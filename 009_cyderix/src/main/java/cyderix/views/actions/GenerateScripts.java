/*
 * For the first selected RecordNode, opens the FrmGenerateScripts dialog. Only when it closes with
 * OK does it refetch the project's scripts list from its connector and store it on the project. It
 * then schedules a ProjectSaveThread with a one-second delay to save that list. Errors are logged
 * to the plugin console rather than shown in the view.
 */
package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.remote.Scripts;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.project.loader.ProjectSaveThread;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmGenerateScripts;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class GenerateScripts  extends Action {	
	
	ProjectView projectView;
	public GenerateScripts(ProjectView projectView) {
		super("Generate Scripts");
		this.projectView = projectView;
		
		setToolTipText("Generate Scripts");
		setImageDescriptor(Activator.getImageDescriptor("icons/generateScripts.png"));
	}
	
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof RecordNode) {			
				RecordNode rec = (RecordNode) obj;

				FrmGenerateScripts frm = new FrmGenerateScripts(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), rec);				
				if(frm.open() == Dialog.OK){
					Project p = projectView.getProject();					
					// getScripts is called with null, and its result replaces the project's list
					// before the save is scheduled, so the save works on the refreshed list.
					Scripts scripts = p.getConnector().getScripts(null);
					p.setScripts(scripts);										
					ProjectSaveThread save = new ProjectSaveThread("Saving Scripts List", projectView, new OverrideOptions(true,false,false,false));
					save.schedule(1000);					
				}
			}
		} catch (Exception e) {			
			Console.error(e);
		}
	}

}
