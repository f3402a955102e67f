/*
 * JFace action that opens the Excel import wizard in a modal dialog over the active workbench
 * window. The wizard is given the project view's current selection. Errors from building or
 * opening the wizard go to the Console rather than being thrown.
 */
package cyderix.views.actions;

import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.wizards.xls.main.ImportFromExcelWizard;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class ImportFromXls extends Action {
	ProjectView projectView;
	public ImportFromXls(ProjectView projectView) {
		super("Import Data");
		this.projectView=projectView;
		setToolTipText("Import Data");
		setImageDescriptor(Activator.getImageDescriptor("icons/excel.png"));
	}
	
	public void run() {
		try {
	    	ImportFromExcelWizard w = new ImportFromExcelWizard();
			ISelection selection = projectView.viewer.getSelection();
			// init runs before the dialog is built so that the wizard sees the selection. The cast
			// fails if the viewer's selection is not structured, and that failure lands in the
			// catch.
			w.init(PlatformUI.getWorkbench(),(IStructuredSelection)selection);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), w);
	    	dialog.open();
		}catch(Exception e){
			Console.error(e);
		}
			
	}
}
