/*
 * Refreshes one node in the project view's tree each time the listened-to editor reports a
 * property change.
 */
package cyderix.views.selection;

import cyderix.api.tree.IEditableNode;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import org.eclipse.ui.IPropertyListener;

public class EditorChangeListnener implements IPropertyListener {

	private IEditableNode node;
	private ProjectView project;

	public EditorChangeListnener(ProjectView view, IEditableNode node) {
		this.node = node;
		this.project = view;
	}

	@Override
	public void propertyChanged(Object source, int propId) {
		// refresh the node in the project tree whenever the editor's properties change
		try {
			project.viewer.refresh(node);
		} catch (Exception e) {
			// Errors from the refresh are logged to the console rather than thrown back into the
			// editor's property notification.
			Console.error(e);
		}
	}
}
