/*
 * Turns a workbench selection into a filter on the project view. A selected .js file is matched by
 * name to an expression or script of the view's project, and that item's name or code becomes the
 * filter; any other selected element clears it.
 */
package cyderix.views.selection;

import cyderix.remote.Expression;
import cyderix.remote.Script;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

public class SelectionListener implements ISelectionListener {
	private ProjectView view;

	public SelectionListener(ProjectView view) {
		this.view = view;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection sel) {
		try {
			if (sel instanceof IStructuredSelection) {
				IStructuredSelection ss = (IStructuredSelection) sel;
				Object obj = ss.getFirstElement();
				if (obj instanceof IFile) {
					IFile f = (IFile) obj;
					String ext = f.getFileExtension().toLowerCase();
					if (ext.equals("js")) {
						String name = f.getName();
						// Strips the three-character ".js" suffix, so "calc.js" becomes "calc";
						// the length is fixed because the lowercased extension equals "js".
						name = name.substring(0, name.length() - 3);
						String type = f.getParent().getName();
						// A file inside a folder named "aa" takes its kind from the folder one
						// level higher.
						if (type.equalsIgnoreCase("aa"))
							type = f.getParent().getParent().getName();
						if (type.equalsIgnoreCase("expressions")) {
							Expression exp = this.view.getProject()
									.getExpressions().getByFilename(name);
							if (exp != null) {
								this.view.filter(exp.getName());
							}
						} else if (type.equalsIgnoreCase("scripts")) {
							Script s = this.view.getProject().getScripts()
									.getByFilename(name);
							if (s != null) {
								this.view.filter(s.getCode());
							}
						}
					} else {
						this.view.filter("");
					}
				} else {
					this.view.filter("");
				}
			}
		} catch (Exception e) {
			Console.error(e);
		}
	}
}
