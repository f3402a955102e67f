/*
 * Wizard page that picks the .xls file to import into the wizard's ASIT, plus a custom ID whose
 * label says empty means a new record. validate checks the path and parses the file into the
 * public table field. It then passes that table to the wizard's column-mapping page, so the
 * mapping follows the latest file each time validation runs.
 */
package cyderix.wizards.xls.page;

import cyderix.api.tree.TableNode;
import cyderix.remote.RecordType;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.OnMouseClick;
import cyderix.wizards.xls.main.DataTable;
import cyderix.wizards.xls.main.XLSAPI;

import java.io.File;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class UploadExcelPage extends BasePage {

	public UploadExcelPage() {
		super("UploadExcel", "Upload Excel");
		setTitle("Select the Excel file");
		setDescription("This wizard import data from excel to ASIT");
	}

	private Text filepath;
	public DataTable table;

	@Override
	protected void createPageControls(Composite container) {
		TableNode asit = getWiz().asit;

		RecordType recordType = asit.getRecordType();

		createInfoReadOnly(container, "Record Type", recordType.getFullPath());
		createInfoReadOnly(container, "ASIT Subgroup", asit.getTable().getLabel());

		customID = createInfo(container, "Custom ID(Empty=new)", "");

		filepath = createTriggerControl(container, "Excel File Location", "...", new OnMouseClick() {
			public void mouseDown(MouseEvent event) {
				// Open dialog on the display's first shell, filtered to .xls; cancelling leaves
				// the path as it was.
				FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0]);
				dlg.setOverwrite(true);
				dlg.setFilterExtensions(new String[] { "*.xls" });
				String file = dlg.open();
				if (file != null) {
					filepath.setText(file);
				}
			}
		});
	}

	@Override
	protected void validate() throws Exception {

		String file = filepath.getText();
		if (file.isEmpty()) {
			throw new Exception("Please select an xlsx file");
		} else {
			File f = new File(filepath.getText());
			if (!f.exists())
				throw new Exception("File " + f.toString() + " does not exists");
			// The case-insensitive check accepts only names ending in .xls, so book.XLS parses and
			// book.xlsx is rejected.
			if (f.getName().toLowerCase().endsWith(".xls")) {
				table = XLSAPI.parse(f);
				getWiz().columnMappingPage.updateMapping(table);
			} else
				throw new Exception("Please choose a valid Excel file");
		}
	}

	public Text customID;

	public File getExcelFile() throws Exception {
		// Runs validate again, which re-parses the file and refreshes the mapping before the file
		// is returned.
		validate();
		return new File(filepath.getText());
	}
}
