package cyderix.actions;

import cyderix.api.tree.Project;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmTemplate;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Workbench action delegate that lets the user pick an existing template of
 * the current project and opens it in the template form.
 * 
 * @see IWorkbenchWindowActionDelegate
 */
public class OpenTemplates implements IWorkbenchWindowActionDelegate {

	/**
	 * The constructor.
	 */
	public OpenTemplates() {
	}

	/**
	 * The action has been activated. The argument of the method represents the
	 * 'real' action sitting in the workbench UI.
	 * 
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		// Workbench lookup failures are only logged; form errors are shown to the user by the
		// inner catch.
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage();
			IViewPart projectv = page
					.findView("cyderix.views.ProjectView");
			if (projectv instanceof ProjectView) {

				Project p = ((ProjectView) projectv).getProject();
				ElementListSelectionDialog d = new ElementListSelectionDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), new LabelProvider());
				// Template names come from the project's connector each time the action runs, so
				// the list reflects the connector's current state.
				d.setElements(p.getConnector().getTemplateNames().toArray());
				// With single selection, an OK result holds exactly one element, so reading index
				// 0 below is safe to rely on.
				d.setMultipleSelection(false);
				d.setTitle("Please select the template you want to open");
				// Cancel or closing the dialog leaves the form unopened.
				if (d.open() == IDialogConstants.OK_ID) {
					try {

						// The label provider shows each element's toString, so the chosen name is
						// read back the same way.
						String templatename = d.getResult()[0].toString();

						// Passing the selected name makes the form load that existing template,
						// whereas AddTemplate passes null.
						FrmTemplate frm = new FrmTemplate(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								templatename, p.getConnector());
						frm.open();
					} catch (Exception e) {
						MessageDialog.openWarning(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow()
										.getShell(), "Cyderix", e.getMessage());
					}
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
