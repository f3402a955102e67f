/*
 * Opens the workflow import dialog for the project shown in a ProjectView. When the first selected
 * tree element is a RecordNode, its record type is passed to the dialog.
 */
package cyderix.views.actions;

import cyderix.api.tree.RecordNode;
import cyderix.remote.RecordType;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmImportWorkflow;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class ImportWkfFromXls extends Action{
	
	ProjectView projectView;
	
	public ImportWkfFromXls(ProjectView projectView) {
		 
		super("Import Workflow from Excel");
		
		this.projectView = projectView;
		
        setToolTipText("Import Workflow from Excel");
		setImageDescriptor(Activator.getImageDescriptor("icons/workflow.png"));
		
	}
	public void run() {
		
		try {
			ISelection selection = projectView.viewer.getSelection();
			// The cast expects the viewer to give a structured selection. Any exception, including
			// a failed cast or a dialog failure, goes to the console instead of propagating.
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			// Stays null unless the first selected element is a RecordNode, so the dialog then
			// opens with no record type.
			RecordType t = null; 
			if (obj instanceof RecordNode) {
				RecordNode rec = (RecordNode)obj;
				t = rec.getRecordType();
			}
			
			FrmImportWorkflow dialog = new FrmImportWorkflow(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),projectView.getProject(),t);
			dialog.open();
			
		}catch (Exception e) {
			Console.error(e);
		}
	}
}
