/*
 * Menu action that lets the user pick a standard choice from the current project's connector and
 * copy chosen key values to the clipboard as text. Two dialogs run in order: a single-selection
 * list of choice names, then a multi-selection list of that choice's key values. Errors raised
 * after the first dialog's OK appear as a warning dialog. Earlier errors are printed and logged to
 * the plugin console.
 */
package cyderix.actions;

import cyderix.api.tree.Project;
import cyderix.remote.STDChoice;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class OpenSTDChoice implements IWorkbenchWindowActionDelegate {

	public OpenSTDChoice() {}

	public void run(IAction action) {
		
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			// A null view fails instanceof, so nothing happens unless the project view is already
			// open; unlike the sibling actions, this one does not open it.
			if (projectv instanceof ProjectView)
			{
				Project p = ((ProjectView)projectv).getProject();
				
				ElementListSelectionDialog d = new ElementListSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider());
				d.setElements(p.getConnector().getSTDChoices().toArray());
				d.setMultipleSelection(false);
				d.setTitle("Please select the standard choice you want to open");
				if ( d.open() == ElementListSelectionDialog.OK)
				{
					try
					{
						// Multiple selection is off, so only the first result is used; its
						// toString is the name passed back to the connector.
						String biz = d.getResult()[0].toString();
						STDChoice c = p.getConnector().getSTDChoice(biz);
						if ( !c.isEmpty() ){
							ElementListSelectionDialog dialog = new ElementListSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider());
							dialog.setElements(c.getKeyValues());
							dialog.setMultipleSelection(true);
							dialog.setTitle("Please select the choices you want to copy to clipboards");
							
							if ( dialog.open() == ElementListSelectionDialog.OK)
							{
								Object[] result = dialog.getResult();
								String clips = "";
								for ( int i = 0; i < result.length; i++)
								{
									// Every selected entry ends with a newline, so choosing A then
									// B gives the text A, newline, B, newline, with a trailing
									// newline.
									clips += result[i].toString() + "\n";
								}
								
								Clipboard clipboard = new Clipboard (Display.getCurrent());
						        TextTransfer textTransfer = TextTransfer.getInstance();
						        Transfer[] transfers = new Transfer[]{textTransfer};
						        Object[] data = new Object[]{clips};
						        clipboard.setContents ( data, transfers );
						        // The Clipboard is created for this single copy and disposed as
						        // soon as its contents are set.
						        clipboard.dispose ();
							}
						} else {
							// Thrown only to reach the catch below, which shows the message as a
							// warning dialog rather than a console entry.
							throw new Exception("could not find STD choice with name " + biz);
						}
					} catch ( Exception e )
					{
						MessageDialog.openWarning(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Cyderix", e.getMessage());
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Console.error(e);
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
}
