/*
 * Pushes each selected editable node to the server after saving open editors and asking for a
 * commit comment. A node is committed when its local file has changed, when the caller bypasses
 * that check, or when the server copy is marked dirty. A server-side modification that has not
 * been marked as merged blocks the commit. After a successful commit the view is notified and the
 * merge flag is reset, then the cache may be cleared. The first error stops the loop and is shown
 * in the view and logged to the console.
 */
package cyderix.views.actions;

import cyderix.api.tree.ANode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Modification;
import cyderix.views.CyderixProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CommitAction extends Action {
	CyderixProjectView projectView;

	public CommitAction(CyderixProjectView projectView) {
		this.projectView = projectView;
		this.setText("Push to server");
		this.setToolTipText("Push to server");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/commit.gif"));
	}

	@Override
	public void run() {
		run(false);
	}
	
	/**
	 * bypassChangeCheck true commits even when the local file shows no change; the no-argument run
	 * passes false.
	 */
	public void run(boolean bypassChangeCheck) {
		try {
			ISelection selection = projectView.getViewer().getSelection();
			// Non-editable elements in a multiple selection are skipped.
			for (Object obj : ((IStructuredSelection) selection).toList()) {
				if (obj instanceof IEditableNode) {
					IEditableNode n = (IEditableNode) obj;
					ANode an = (ANode) obj;
					Project p = projectView.getProject();
					Connector c = p.getConnector();
					IProject ip = ResourcesPlugin.getWorkspace().getRoot()
							.getProject(p.getName());
					// save any active editors
					IWorkbench wb = PlatformUI.getWorkbench();
					IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
					IWorkbenchPage page = window.getActivePage();
					// Passing true makes the workbench ask before saving each dirty editor, so the
					// commit reads the saved file content.
					page.saveAllEditors(true);
					boolean isServerDirty = n.isServerDirty();
					Modification msg = n.getLastModifiedMessage();
					// A dirty server copy forces the commit path. The parameter itself is
					// overwritten, so it stays true for later elements of the same selection.
					if(isServerDirty){
						bypassChangeCheck = true;
					}
					if (bypassChangeCheck||n.isChanged(ip)) {
						Shell parentShell = PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getShell();

						// Accepts every input, so an empty comment is allowed.
						IInputValidator validator = new IInputValidator() {
							@Override
							public String isValid(String arg0) {
								return null;
							}
						};
						InputDialog dialog = new InputDialog(
								parentShell,
								"Commit changes for "
										+ an.getName() + "?",
								"Comments:", "", validator);
						boolean bcommit = dialog.open() == 0;
						if (bcommit) {
							// The commit stops here only when the server copy is dirty, a
							// modification message exists and the node is not marked as merged.
							// Every other combination falls through to the commit.
							if (msg == null || n.isMarkedAsMerged()) {
							} else if(isServerDirty){
								if (msg != null) {
									throw new Exception("File was Changed "
											+ msg.getMessage()
											+ ".\nPlease merge and mark as merged before commiting");
								}
							}
							// The third argument is true only when the node has no
							// last-modification message.
							ExpressionCommitResult res = n.commit(ip, c,
									msg == null, dialog.getValue());
							if (res.success == false) {
								String error = res.message + "\n"
										+ res.commonError;
								throw new Exception("Error:\n" + error);
							} else {
								// The view is told first, then the merged mark is cleared so the
								// next server change needs a fresh merge.
								projectView.onActionComplete(this,n);
								n.unmarkAsMerged();
								// Same cache rule as for new scripts: the preference clears
								// without asking, otherwise the user decides.
								boolean bret = Activator
										.getDefault()
										.getPreferenceStore()
										.getBoolean(
												"ACC_AUTO_CLEAR_CACHE");
								if (bret == false) {
									bret = MessageDialog
											.openQuestion(
													PlatformUI
															.getWorkbench()
															.getActiveWorkbenchWindow()
															.getShell(),
													"Question",
													res.message
															+ "\nDo you want to clear cache?");
								}
								if (bret) {
									NotifierDialog
											.notify("Cyderix",
													"File pushed to server",
													NotificationType.SUCCESS);
									if (c.clearCache()) {
										projectView
												.showMessage("File cache is succefully cleared");
									}
								}
							}
						}
					} else {
						// Thrown for an unchanged node with no bypass. It escapes the loop, so
						// remaining selected nodes are not committed.
						throw new Exception("No Change to commit");
					}
				}
			}
		} catch (Exception e) {
			projectView.showError(e.getMessage());
			Console.error(e);
		}
	}
}
