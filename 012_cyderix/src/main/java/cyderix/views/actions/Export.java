/*
 * Exports the first element selected in the project view, choosing the output by the element's
 * type. Record or editable nodes go to a folder through a scheduled ProjectExporter job. Release
 * notes are written as a CSV file and opened. Table nodes under an AsitNode open the Excel export
 * wizard. Any exception raised along the way is shown through the view's error display by its
 * message.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.ANode;
import cyderix.api.tree.AsitNode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.RecordNode;
import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.project.loader.ProjectExporter;
import cyderix.views.ProjectView;
import cyderix.wizards.xls.main.ExportToExcelWizard;

import com.cyderix.Activator;

import java.awt.Desktop;
import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class Export extends Action {

	ProjectView projectView;

	public Export(ProjectView projectView) {
		super("Export");
		this.projectView = projectView;
		this.setToolTipText("Export");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/export_wiz.gif"));
	}

	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();

			Object obj = ((IStructuredSelection) selection).getFirstElement();
			// This branch is tested first, so an element matching it is never handled by the
			// release-note or table branches.
			if (obj instanceof RecordNode || obj instanceof IEditableNode) {
				ANode n = (ANode) obj;
				DirectoryDialog dlg = new DirectoryDialog(Display.getCurrent()
						.getShells()[0]);

				// A null result means the dialog was cancelled, and nothing is exported.
				String folder = dlg.open();
				if (folder != null) {

					ProjectExporter exp = new ProjectExporter("Export "
							+ n.getName(), projectView.getProject(), n, folder);
					exp.schedule();
				}
			} else {

				if (obj instanceof ReleaseNote) {
					FileDialog dlg = new FileDialog(Display.getCurrent()
							.getShells()[0]);

					dlg.setOverwrite(true);
					dlg.setFilterExtensions(new String[] { "*.csv" });
					String file = dlg.open();
					if (file != null) {
						// The extension check ignores case, so "notes.CSV" is kept as it is while
						// "notes" becomes "notes.csv".
						if (!file.toLowerCase().endsWith(".csv")) {
							file += ".csv";
						}
						ReleaseNote rn = (ReleaseNote) obj;
						rn.export(file);
						Desktop.getDesktop().open(new File(file));

						NotifierDialog.notify("Cyderix", "Release note exported",
								NotificationType.SUCCESS);
					}

				} else if (obj instanceof TableNode) {
					TableNode node = (TableNode) obj;
					// Tables with any other parent are ignored without a message.
					if (node.getParent() instanceof AsitNode) {
						ExportToExcelWizard wiz = new ExportToExcelWizard(
								Display.getCurrent().getShells()[0], node);

						wiz.open();
					}
				}
			}
		} catch (Exception e) {
			projectView.showError(e.getMessage());
		}
	}
}
