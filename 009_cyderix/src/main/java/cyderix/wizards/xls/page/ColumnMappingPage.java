/*
 * Second wizard page: it shows the selected node's record type, and when load() runs it takes the
 * validated Excel file from the upload page and parses it.
 */
package cyderix.wizards.xls.page;

import cyderix.api.tree.TableNode;
import cyderix.remote.RecordType;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.main.XLSAPI;

import java.io.File;

import org.eclipse.swt.widgets.Composite;

public class ColumnMappingPage extends BasePage {

	public ColumnMappingPage() {
		super("FieldMapping", "Mapping");
		setTitle("Mapping between Excel and ASIT Fields");
	}

	@Override
	protected void createPageControls(Composite container) {
		TableNode asit = getWiz().asit;
		RecordType recordType = asit.getRecordType();
		createInfoReadOnly(container, "Record Type", recordType.getFullPath());
	}

	@Override
	protected void validate() throws Exception {

	}

	/**
	 * Any failure, including a validation error from the upload page, becomes this page's error
	 * message instead of propagating.
	 */
	@Override
	public void load() {
		try {
			UploadExcelPage page = getWiz().uploadExcelPage;
			File xlsxFile = page.getExcelFile();
			XLSAPI.parse(xlsxFile);

		} catch (Exception e) {
			setErrorMessage(e.getMessage());
		}
	}

}
