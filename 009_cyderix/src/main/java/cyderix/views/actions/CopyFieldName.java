/*
 * Copies the name of the selected tree element to the clipboard. With full set, the constructor
 * picks the qualified-name label and icon, and run copies a field's variable key or a record's
 * module/type/subtype/category path. Otherwise the element's toString is used.
 */
package cyderix.views.actions;

import cyderix.api.tree.FieldNode;
import cyderix.api.tree.RecordNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class CopyFieldName extends Action {
	ProjectView projectView;
	/**
	 * Fixed at construction; it picks both the menu text and the form of the copied text.
	 */
	boolean full;

	public CopyFieldName(ProjectView projectView, boolean full) {
		this.projectView = projectView;
		this.full = full;
		if (this.full) {
			this.setText("Copy Qualified Name");
			this.setToolTipText("Copy Qualified Name");
			this.setImageDescriptor(Activator
					.getImageDescriptor("icons/copyQualifiedName.png"));
		} else {
			this.setText("Copy Name");
			this.setToolTipText("Copy Name");
			this.setImageDescriptor(Activator
					.getImageDescriptor("icons/copyText.png"));
		}
	}

	@Override
	public void run() {
		try {
			ISelection selection = this.projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			// Default text for every case. With an empty selection obj is null, so this line
			// throws and the error is shown.
			String text = obj.toString();
			if (full) {
				if (obj instanceof FieldNode) {
					FieldNode n = (FieldNode) obj;
					text = n.getField().getVariableKey();
				} else if (obj instanceof RecordNode) {
					// Builds a path of the form module/type/subtype/category from the record
					// type's four parts.
					RecordNode n = (RecordNode) obj;
					text = n.getRecordType().getModuleName() + "/"
							+ n.getRecordType().getType() + "/"
							+ n.getRecordType().getSubType() + "/"
							+ n.getRecordType().getCategory();
				}
			}
			// The clipboard handle is bound to the current display and disposed right after
			// setting the contents. The notification says "Field Name" for records as well.
			Clipboard clipboard = new Clipboard(Display.getCurrent());
			TextTransfer textTransfer = TextTransfer.getInstance();
			Transfer[] transfers = new Transfer[] { textTransfer };
			Object[] data = new Object[] { text };
			clipboard.setContents(data, transfers);
			clipboard.dispose();
			NotifierDialog.notify("Cyderix",
					"Field Name copied to clipboard",
					NotificationType.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			projectView.showError(e.getMessage());
		}
	}
}
