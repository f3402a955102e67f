/*
 * Supplies drag-and-drop data from the project tree. A drag is allowed only while the tree has a
 * selected item; the transfer data is then the name of the first selected node, and for a script
 * node it becomes the include-start preference, the name, the include-end preference and a
 * trailing semicolon. When the first element is not an ANode, event.data is left unset.
 */
package cyderix.views;

import cyderix.api.tree.ANode;
import cyderix.api.tree.ScriptNode;

import com.cyderix.Activator;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TreeItem;

public class DragListener implements DragSourceListener{
	ProjectView projectView;
	public DragListener(ProjectView projectView){
		this.projectView = projectView;
	}
	@Override
	public void dragFinished(DragSourceEvent event) {
		
	}
	@Override
	public void dragSetData(DragSourceEvent event) {
		ISelection selection = projectView.getViewer().getSelection();
		List<?> selectedItems = ((IStructuredSelection)selection).toList();
		
		if(selectedItems.size() > 0){			
			Object obj = selectedItems.get(0);
			if(obj instanceof ANode){
				ANode n = (ANode)obj;
				event.data = n.getName();
				if(n instanceof ScriptNode){
					String start = Activator.getDefault().getPreferenceStore().getString("ACC_SCRIPT_INCULDE_START");
					String end = Activator.getDefault().getPreferenceStore().getString("ACC_SCRIPT_INCULDE_END");
					// Example: with preferences "#include <" and ">" and a script named util, the
					// data is "#include <util>;".
					event.data = start  + n.getName() + end + ";" ;
				}
			} 
		}
	}
	
	@Override
	public void dragStart(DragSourceEvent event) {
		TreeItem[] selection = projectView.viewer.getTree().getSelection();
		if (selection.length > 0) {
			event.doit = true;
		} else {
			event.doit = false;
		}
		
	}
	
}
