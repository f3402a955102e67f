/*
 * Supplies the right-hand side of a source-control comparison for a project node. When the node
 * has a source-control file, that file is wrapped as a compare element; otherwise an empty item
 * named after the node is used. The right-side label is the node name prefixed with "SCCS: ".
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.compare.CompareItem;
import cyderix.views.CyderixProjectView;

import com.cyderix.Activator;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.team.ui.synchronize.SaveableCompareEditorInput;

public class CompareWithSCCS extends CompareAction {

	public CompareWithSCCS(CyderixProjectView projectView) {
		super(projectView);

		setText("Source Control");
		setToolTipText("Source Control");
		setImageDescriptor(Activator.getImageDescriptor("icons/sccs.png"));
	}

	@SuppressWarnings("deprecation")
	protected ITypedElement getRightFile(IProject ip, IEditableNode n)
			throws ClientProtocolException, IOException, CoreException {
		IFile file = n.getSCCSFile();
		ITypedElement ret = null;
		String name = n.getName();

		String content = "";

		// When there is no source-control file, an empty-content item under the node's name is
		// returned, so the right side is never null.
		if (file != null) {
			ret = SaveableCompareEditorInput.createFileElement(file);
		} else {
			ret = new CompareItem(name, content);
		}
		return ret;
	}

	protected String getRightLabel(String name) {
		return "SCCS: " + name;
	}
}
