/*
 * Wizard page where the user picks an Excel file and sets import options for the wizard's ASIT
 * table. The trigger control opens a file dialog and writes the chosen path into filepath.
 * validate checks that path, parses the file into table and hands its columns to the column
 * mapping page, so that page's combos are filled only after this page validates. getExcelFile runs
 * validate again, which parses the file again each time.
 */
package cyderix.wizards.xls.page;

import cyderix.api.tree.TableNode;
import cyderix.remote.RecordType;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.OnMouseClick;
import cyderix.wizards.xls.main.DataTable;
import cyderix.wizards.xls.main.XLSAPI;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class UploadExcelPage extends BasePage {
	private Text filepath;
	/**
	 * Stays null until validate has parsed a file.
	 */
	public DataTable table;
	public Text customID;
	public Button chkappend;
	
	public UploadExcelPage()
	{
		super("UploadExcel", "Upload Excel");
		setTitle("Select the Excel file");
		setDescription("This wizard import data from excel to ASIT");
	}

	@Override
	protected void createPageControls(Composite container) 
	{
		TableNode asit = getWiz().asit;

		RecordType recordType = asit.getRecordType();
		createInfoReadOnly(container, "Record Type", recordType.getFullPath() );
		createInfoReadOnly(container, "ASIT Subgroup", asit.getTable().getLabel() );
		customID = createInfo(container, "Custom ID(Empty=new)", "");
		// Checked, the sheet's rows are added to the ASIT rows the record already has.
		chkappend = createButton(container, "Append Rows", "Append to existing rows", SWT.CHECK);
		
		filepath = createTriggerControl(container, "Excel File Location", "...", new OnMouseClick()
		{
			public void mouseDown(MouseEvent event) 
			{
				FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0]);
				dlg.setOverwrite(true);
				// The dialog filter offers both .xls and .xlsx, the extensions validate accepts.
				dlg.setFilterExtensions(new String[]{ "*.xls;*.xlsx" });
				String file = dlg.open();
				// open returns null when the dialog is cancelled, which leaves the previous path
				// in place.
				if( file != null )
					filepath.setText( file );
			}
		});
	}

	@Override
	protected void validate() throws Exception 
	{
		String file = filepath.getText();
		if( file.isEmpty() )
			throw new Exception( "Please select an xlsx file" );

		File f = new File( filepath.getText() );
		if( f.exists() == false )
			throw new Exception( "File " + f.toString() + " does not exists" );
		
		// The check ignores case, so "Report.XLSX" passes and "data.csv" is rejected.
		if( f.getName().toLowerCase().endsWith(".xlsx") == false && 
			f.getName().toLowerCase().endsWith(".xls") == false )
			throw new Exception( "Please choose a valid Excel file" ); 

		table = XLSAPI.parse( f );
		// This runs only after a successful parse, so a parse exception leaves the mapping combos
		// as they were.
		getWiz().columnMappingPage.updateMapping( table );
	}

	public File getExcelFile() throws Exception
	{
		// Revalidating reparses the file and resets the mapping selections.
		validate();
		return new File(filepath.getText());
	}
}
