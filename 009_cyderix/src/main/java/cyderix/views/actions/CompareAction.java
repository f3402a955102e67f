/*
 * Provides the shared compare action for an editable script. The local workspace file is opened on
 * the left, and a subclass supplies the right side through getRightFile. It checks the selection,
 * resolves the workspace project of the same name, and opens a compare editor in which only the
 * left side can be edited. Errors are shown in the view.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.views.CyderixProjectView;

import org.eclipse.compare.CompareUI;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.egit.ui.internal.revision.GitCompareFileRevisionEditorInput;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.team.ui.synchronize.SaveableCompareEditorInput;

public abstract class CompareAction extends Action {
	CyderixProjectView projectView;

	public CompareAction(CyderixProjectView projectView) {
		this.projectView = projectView;
	}

	@Override
	public void run() {
		try {
			ISelection selection = projectView.getViewer().getSelection();
			// An empty or unstructured selection is reported as an error. A structured one uses
			// only its first element, and non-editable elements are ignored silently.
			if (selection.isEmpty()
					|| !(selection instanceof IStructuredSelection)) {
				throw new Exception("Please select a File");
			} else {
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				if (obj instanceof IEditableNode) {
					IEditableNode n = (IEditableNode) obj;
					String projectname = projectView.getProject().getName();
					IProject ip = ResourcesPlugin.getWorkspace().getRoot()
							.getProject(projectname);

					ITypedElement base = getLeftFile(ip, n);
					ITypedElement next = getRightFile(ip, n);
					GitCompareFileRevisionEditorInput in = new GitCompareFileRevisionEditorInput(base, next, null);
					// Edits in the compare editor can be saved back to the local file only; the
					// right side is read-only.
					in.getCompareConfiguration().setLeftEditable(true);
					in.getCompareConfiguration().setLeftLabel("Local Script"); //$NON-NLS-1$
					in.getCompareConfiguration().setRightEditable(false);
					in.getCompareConfiguration().setRightLabel(getRightLabel(next.getName()));
					
					CompareUI.openCompareEditor(in);
				}
			}
		} catch (Exception e) {
			projectView.showError(e.getMessage());
		}
	}

	protected ITypedElement getLeftFile(IProject ip, IEditableNode n)
			throws Exception {
		IFile jsfile = n.getEditableFile(ip);
		return SaveableCompareEditorInput.createFileElement(jsfile);
	}

	/**
	 * The name argument is ignored by default; subclasses may override this to build a label from
	 * it.
	 */
	protected String getRightLabel(String name) {
		return "Remote Script"; //$NON-NLS-1$
	}

	protected abstract ITypedElement getRightFile(IProject ip, IEditableNode n)
			throws Exception;
}
