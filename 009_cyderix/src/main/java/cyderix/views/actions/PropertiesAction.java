/*
 * Opens the properties dialog for the first node selected in the project view. The node itself
 * supplies the dialog, and a node that returns null gets no dialog. Errors go to the Console.
 */
package cyderix.views.actions;

import cyderix.api.tree.ANode;
import cyderix.views.CyderixProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class PropertiesAction extends Action {
	
	private CyderixProjectView projectView;

	public PropertiesAction(CyderixProjectView projectView) {
		this.projectView=projectView;
		setText("Properties");
		setToolTipText("Properties");
		setImageDescriptor(Activator.getImageDescriptor("icons/properties.gif"));

	}

	public void run() {
		try {
			ISelection selection = projectView.getViewer().getSelection();
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			// Only ANode elements are handled; anything else, or an empty selection, is ignored.
			if (obj instanceof ANode){
				ANode node = (ANode)obj;

				TitleAreaDialog dialog =node.getDialog();
				if (dialog!=null) dialog.open();
			}
		} catch (Exception e) {
			Console.error(e);
		} 
	}
}
