/*
 * First wizard page: it shows the node's record type and subgroup label, and a path field that a
 * file dialog fills in. validate() checks the path, and getExcelFile() runs that check before
 * handing the file to the mapping page.
 */
package cyderix.wizards.xls.page;

import cyderix.api.tree.TableNode;
import cyderix.remote.RecordType;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.OnMouseClick;

import java.io.File;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class UploadExcelPage extends BasePage {

	private Text filepath;

	public UploadExcelPage() {
		super("UploadExcel", "Upload Excel");
		setTitle("Select the Excel file");
		setDescription("This wizard import data from excel to ASIT");
	}

	@Override
	protected void createPageControls(Composite container) {
		TableNode asit = getWiz().asit;

		RecordType recordType = asit.getRecordType();
		createInfoReadOnly(container, "Record Type", recordType.getFullPath());
		createInfoReadOnly(container, "ASIT Subgroup", asit.getTable()
				.getLabel());
		// The dialog is parented to the current display's first shell and filters for .xlsx and
		// .xls files; cancelling it returns null and leaves the field unchanged.
		filepath = createTriggerControl(container, "Excel File Location", "...",
				new OnMouseClick() {

					public void mouseDown(MouseEvent arg0) {
						FileDialog dlg = new FileDialog(Display.getCurrent()
								.getShells()[0]);
						dlg.setOverwrite(true);
						dlg.setFilterExtensions(new String[] { "*.xlsx",
								"*.xls" });
						String file = dlg.open();
						if (file != null)
							filepath.setText(file);
					}
				});
	}

	/**
	 * The checks run in order: the path is not empty, the file exists, and the name ends in .xlsx
	 * or .xls ignoring case. The first check that fails throws with a message for the user.
	 */
	@Override
	protected void validate() throws Exception {
		String file = filepath.getText();
		if (file.isEmpty())
			throw new Exception("Please select an xlsx file");

		File f = new File(filepath.getText());
		if (!f.exists())
			throw new Exception("File " + f.toString() + " does not exists");

		if (!(f.getName().toLowerCase().endsWith(".xlsx") || f.getName()
				.toLowerCase().endsWith(".xls")))
			throw new Exception("Please choose a valid Excel file");

	}

	/**
	 * Throws the same exceptions as validate(), so callers get either a checked file or an error.
	 */
	public File getExcelFile() throws Exception {
		validate();
		return new File(filepath.getText());
	}
}
