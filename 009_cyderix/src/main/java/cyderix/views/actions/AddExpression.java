/*
 * Opens the new-expression form for a field or form event selected in the project tree. run takes
 * the first selected element and works out a view ID, a table name and a spec-info group from
 * where it sits in the tree. It builds an ExecuteField event from the element and passes all four
 * values to FrmNewExpression. Any failure, including a selection of the wrong kind, is logged to
 * the console.
 */
package cyderix.views.actions;

import cyderix.api.tree.ANode;
import cyderix.api.tree.AsiNode;
import cyderix.api.tree.FieldNode;
import cyderix.api.tree.FormEventNode;
import cyderix.api.tree.RecordNode;
import cyderix.remote.ExecuteField;
import cyderix.remote.RecordType;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmNewExpression;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class AddExpression extends Action {
	ProjectView projectView;

	public AddExpression(ProjectView projectView) {
		super("New Expression");
		this.projectView = projectView;
		this.setToolTipText("New Expression");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/expression.png"));
	}

	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			String asigroup = "";
			int viewID = -1;
			String tablename = "";
			ExecuteField event;
			if (obj instanceof FieldNode) {
				FieldNode f = (FieldNode) obj;
				boolean isAsi = (f.getParent().getParent() instanceof AsiNode);
				// -1 when the grandparent is an AsiNode and -2 for any other grandparent; form
				// events below follow the same rule.
				viewID = (isAsi ? -1 : -2);
				tablename = f.getParent().getName();
				event = ExecuteField.buildFromField(f, viewID);
				asigroup = getRecordType(f).getSpecInfoCode();
			} else if (obj instanceof FormEventNode) {
				FormEventNode f = (FormEventNode) obj;
				boolean isAsi = (f.getParent().getParent() instanceof AsiNode);
				viewID = (isAsi ? -1 : -2);
				if(!isAsi){
					// A form event takes its table from its grandparent, and only outside the
					// AsiNode case; inside it the name stays empty.
					tablename = f.getParent().getParent().getName();
				}
				asigroup = getRecordType(f).getSpecInfoCode();
				event = ExecuteField.buildFromForm(f, viewID);
			} else {
				throw new Exception("invalid context");
			}
			FrmNewExpression frm = new FrmNewExpression(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getShell(), asigroup, viewID, tablename, event);
			frm.open();
		} catch (Exception e) {
			Console.error(e);
		}
	}

	/**
	 * Recurses up the parents to the nearest RecordNode. If the root is reached without one it
	 * returns null, so the caller's getSpecInfoCode throws and run logs the error.
	 */
	private RecordType getRecordType(ANode n) {
		RecordType ret = null;
		ANode parent = n.getParent();
		if (parent != null) {
			if (parent instanceof RecordNode) {
				ret = ((RecordNode) parent).getRecordType();
			} else {
				ret = getRecordType(parent);
			}
		}
		return ret;
	}
}
