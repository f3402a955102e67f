/*
 * Creates a new script on the server from a code and label entered in FrmNewScript. The dialog is
 * prefilled from the selected event node. On OK the code is upper-cased and given a generated
 * comment header, then saved through the project's connector. A successful save registers the
 * script in the project and its favourites and refreshes the tree. It then may clear the server
 * cache. Errors, including an empty code, go to the console.
 */
package cyderix.views.actions;

import cyderix.api.tree.EventNode;
import cyderix.api.tree.ModuleEventNode;
import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.RecordType;
import cyderix.remote.Script;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmNewScript;

import com.cyderix.Activator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class AddScript extends Action {
	ProjectView projectView;

	public AddScript(ProjectView projectView) {
		super("New Script");
		this.projectView = projectView;
		this.setToolTipText("New Script");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/openScript.png"));
	}

	@Override
	public void run() {
		try {
			String code = "";
			String label = "";
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			// ModuleEventNode is tested first, so an element that matches both tests gets the full
			// form, e.g. "ABBR:module/type/subtype/category". A plain EventNode gets only "ABBR:",
			// and any other selection leaves both fields empty.
			if (obj instanceof ModuleEventNode) {
				ModuleEventNode x = (ModuleEventNode) obj;
				RecordType n = x.getRecordType();
				code = x.getEventABBR() + ":" + n.getModuleName() + "/"
						+ n.getType() + "/" + n.getSubType() + "/"
						+ n.getCategory();
				label = code;
			} else if (obj instanceof EventNode) {
				EventNode x = (EventNode) obj;
				code = x.getEventABBR() + ":";
				label = code;
			}
			
			FrmNewScript frm = new FrmNewScript(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), code, label);
			frm.setTitle("New Script");
			int resd = frm.open();
			// 0 is the dialog's OK result; on cancel nothing further happens.
			if (resd == 0) {
				Project p = projectView.getProject();
				if (frm.getScriptCode() != null
						&& frm.getScriptCode().length() != 0) {
					// The server receives the upper-cased code, not the text typed, so the header
					// built below uses the upper-cased form too.
					Script s = new Script(frm.getScriptCode().toUpperCase(),
							frm.getScriptLabel(), projectView.getProject()
									.getSettings().getUser(), "");
					// The header is written as a block comment opening the script body: program
					// name as code plus ".js", the creating user upper-cased, and a timestamp in
					// dd/MM/yyyy HH:mm:ss form.
					StringBuffer sb = new StringBuffer();
					sb.append("/*------------------------------------------------------------------------------------------------------/\n");
					sb.append("| Program\t\t: " + s.getCode() + ".js\n");
					sb.append("| Event\t\t\t: \n");
					sb.append("|\n");
					sb.append("| Usage\t\t\t: \n");
					sb.append("| Notes\t\t\t: auto generated Record Script by Cyderix Eclipse Plugin \n");
					java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");
					sb.append("| Created by\t: "
							+ p.getSettings().getUser().toUpperCase() + "\n");
					sb.append("| Created at\t: " + sdf.format(new Date())
							+ "\n");
					sb.append("|\n");
					sb.append("/------------------------------------------------------------------------------------------------------*/\n");
					s.setScriptText(sb.toString());

					ExpressionCommitResult res = p.getConnector().saveScript(s,
							true);
					// A failed save turns into an exception carrying both the server message and
					// its common error, which ends in the console.
					if (res.success == false) {
						String error = res.message + "\n" + res.commonError;
						throw new Exception("Error:\n" + error);
					} else {
						p.addScript(s);
						p.addToFavorite(s, true);
						projectView.viewer.refresh(true);
						// With the auto-clear preference on, the cache is cleared without asking.
						// Otherwise the user is asked, and the server's save message is shown in
						// the question.
						boolean bret = Activator.getDefault()
								.getPreferenceStore()
								.getBoolean("ACC_AUTO_CLEAR_CACHE");
						if (bret == false) {
							bret = MessageDialog
									.openQuestion(
											PlatformUI.getWorkbench()
													.getActiveWorkbenchWindow()
													.getShell(),
											"Question",
											res.message
													+ "\nDo you want to clear cache?");
						}
						if (bret) {
							NotifierDialog
									.notify("Cyderix", "Script Added",
											NotificationType.SUCCESS);
							// The success message only appears when the connector reports the
							// cache as cleared.
							if (p.getConnector().clearCache()) {
								projectView
										.showMessage("Script Added and cache is succefully cleared");
							}
						}
					}
				} else {
					// Reached when OK is pressed with a null or zero-length code.
					throw new Exception("Please enter a Script Code");
				}
			}
		} catch (Exception e) {
			Console.error(e);
		}
	}
}
