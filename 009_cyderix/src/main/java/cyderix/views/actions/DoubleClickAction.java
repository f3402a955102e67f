/*
 * Opens the first selected tree element in the workbench's default editor when it is an
 * IEditableNode. run reads the selection, and open turns the node into a workspace file and an
 * editor. Any exception from either step, including one from a non-structured selection, ends up
 * in the view's error display.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.views.ProjectView;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Open a file
 *
 */
public class DoubleClickAction extends Action 
{
	ProjectView projectView;

	/**
	 * Open a file
	 * @param projectView
	 */
	public DoubleClickAction(ProjectView projectView) {
		this.projectView = projectView;
	}

	@Override
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof IEditableNode) {
				IEditableNode n = (IEditableNode) obj;
				open(n);
			}
					
		} catch (Exception e) {			
			projectView.showError(e.getMessage());
		}
	}
	
	
	
	private void open(IEditableNode node) throws Exception  {
		String projectname = projectView.getProject().getName();
		// The workspace project is looked up by the name of the view's project, so the node's file
		// is resolved inside the workspace project of the same name.
		IProject ip = ResourcesPlugin.getWorkspace().getRoot().getProject(projectname);
		IFile file = node.getEditableFile(ip);
		IEditorDescriptor desc = PlatformUI.getWorkbench().
                getEditorRegistry().getDefaultEditor(file.getName());		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		FileEditorInput editor = new FileEditorInput(file);
		page.openEditor(editor, desc.getId());
	}
	
}
