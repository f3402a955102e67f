/*
 * Compares the local script file with the node's local content, wrapped in a CompareItem named
 * after that file. getRightLabel is not overridden, so the right pane keeps the default "Remote
 * Script" label.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.compare.CompareItem;
import cyderix.views.CyderixProjectView;

import com.cyderix.Activator;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class CompareWithLocal extends CompareAction {

	public CompareWithLocal(CyderixProjectView projectView) {
		super(projectView);
		this.setText("Compare With Local File");
		this.setToolTipText("Compare With Local File");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/compare.png"));
	}

	@Override
	protected ITypedElement getRightFile(IProject ip, IEditableNode n)
			throws ClientProtocolException, IOException, CoreException {
		return new CompareItem(n.getEditableFile(ip).getName(),
				n.getLocalContent());
	}
}
