/*
 * Compares the local script file with the content the node fetches from the server through the
 * project's connector. Any exception from that fetch reaches CompareAction.run and is shown in the
 * view.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.compare.CompareItem;
import cyderix.views.CyderixProjectView;

import com.cyderix.Activator;

import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IProject;

public class CompareWithServer extends CompareAction {
	public CompareWithServer(CyderixProjectView projectView) {
		super(projectView);
		this.setText("Compare With Server");
		this.setToolTipText("Compare With Server");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/compare.png"));
	}

	@Override
	protected ITypedElement getRightFile(IProject ip, IEditableNode n)
			throws Exception {
		return new CompareItem(n.getEditableFile(ip).getName(),
				n.getServerContent(projectView.getProject().getConnector()));
	}
}
