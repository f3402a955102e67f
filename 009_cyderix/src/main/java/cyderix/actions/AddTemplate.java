package cyderix.actions;

import cyderix.api.tree.Project;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmTemplate;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Workbench action delegate that opens the template form to add a new
 * template to the current project.
 * 
 * @see IWorkbenchWindowActionDelegate
 */
public class AddTemplate implements IWorkbenchWindowActionDelegate {

	/**
	 * The constructor.
	 */
	public AddTemplate() {
	}

	/**
	 * The action has been activated. The argument of the method represents the
	 * 'real' action sitting in the workbench UI.
	 * 
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		// The outer catch covers workbench lookup failures and only logs them to the stack trace
		// and the plug-in console; nothing is shown to the user.
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage();
			IViewPart projectv = page
					.findView("cyderix.views.ProjectView");
			// Does nothing when the project view is not open on the active page, since findView
			// then returns null and the instanceof test fails.
			if (projectv instanceof ProjectView) {

				Project p = ((ProjectView) projectv).getProject();
				try {

					// A null template name makes the form start empty, for a new template, unlike
					// OpenTemplates, which passes the chosen name.
					FrmTemplate frm = new FrmTemplate(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow()
									.getShell(), null, p.getConnector());
					frm.open();
				} catch (Exception e) {
					// Failures while building or opening the form are shown as a warning dialog
					// holding only the exception message.
					MessageDialog.openWarning(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow()
									.getShell(), "Cyderix", e.getMessage());
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Console.error(e1);

		}

	}

	/**
	 * Selection in the desktop has changed.
	 * 
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {

	}

	/**
	 * Nothing to dispose.
	 * 
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * Nothing to initialize.
	 * 
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
	}
}
