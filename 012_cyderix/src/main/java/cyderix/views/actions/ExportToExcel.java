/*
 * Exports the first selected element of the project view. A release note is written to a CSV file
 * chosen by the user, opened with the desktop's default program and announced by a success
 * notification. A table node whose parent is an AsitNode opens the Excel export wizard. Other
 * elements are ignored, and exceptions are shown through the view's error display.
 */
package cyderix.views.actions;

import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.AsitNode;
import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.ProjectView;
import cyderix.wizards.xls.main.ExportToExcelWizard;

import com.cyderix.Activator;

import java.awt.Desktop;
import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class ExportToExcel extends Action {

	ProjectView projectView;

	public ExportToExcel(ProjectView projectView) {
		super("Export XLS");
		this.projectView = projectView;
		this.setToolTipText("Export XLS");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/excel.png"));
	}

	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();

			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof ReleaseNote) {
				// The first shell of the current display is used as the dialog parent.
				FileDialog dlg = new FileDialog(Display.getCurrent()
						.getShells()[0]);

				// Overwrite confirmation is turned on, so choosing an existing file prompts before
				// it is replaced.
				dlg.setOverwrite(true);
				dlg.setFilterExtensions(new String[] { "*.csv" });
				String file = dlg.open();
				if (file != null) {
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
				if (node.getParent() instanceof AsitNode) {
					ExportToExcelWizard wiz = new ExportToExcelWizard(Display
							.getCurrent().getShells()[0], node);

					wiz.open();
				}
			}
		} catch (Exception e) {
			projectView.showError(e.getMessage());
		}
	}
}
