/*
 * Exports the first selected element. A RecordNode or IEditableNode goes to a user-chosen folder
 * through a ProjectExporter started with schedule(). A ReleaseNote goes to a CSV file, which is
 * then opened and announced. Cancelling either dialog returns null and nothing is exported, other
 * selections are ignored, and exceptions reach the view's error display.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.ANode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.RecordNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.project.loader.ProjectExporter;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import java.awt.Desktop;
import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Export the selected node to a folder, or a release note to a CSV file.
 * 
 *
 */
public class Export extends Action {

	ProjectView projectView;

	public Export(ProjectView projectView) {
		super("Export");
		this.projectView = projectView;

		setToolTipText("Export");
		setImageDescriptor(Activator.getImageDescriptor("icons/export_wiz.gif"));
	}

	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof RecordNode || obj instanceof IEditableNode) {
		        ANode n = (ANode) obj;
		        
		        // The dialog is parented on the first shell of Display.getCurrent(), which is only
		        // non-null on the UI thread, so run must execute there.
		        DirectoryDialog dlg  = new DirectoryDialog(Display.getCurrent().getShells()[0]);        
		        String folder = dlg.open();	
		        
		        if(folder != null){
		        	ProjectExporter exp = new ProjectExporter("Export " + n.getName() , projectView.getProject(), n, folder);
		        	exp.schedule();
		        }
		        		       	        
			}else if(obj instanceof ReleaseNote){    			
    			FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0]);
    			dlg.setOverwrite(true);    			
    			dlg.setFilterExtensions(new String[]{"*.csv"});
    			
    			String file = dlg.open();    			
    			if (file != null) {
    				// The extension check ignores case, so "notes.CSV" is kept as it is while
    				// "notes" becomes "notes.csv".
    				if(!file.toLowerCase().endsWith(".csv")){
    					file += ".csv";
	    			}
	    			((ReleaseNote)obj).export(file);	    						
	    						
	    			// Opens the written file with the desktop's default application for CSV files
	    			// before the success notification is shown.
	    			Desktop.getDesktop().open(new File(file));
	    			NotifierDialog.notify("Cyderix", "Release note exported", NotificationType.SUCCESS);
    			}
			}

		} catch (Exception e) {
			projectView.showError(e.getMessage());
		}
	}

}
