/*
 * A two-page Eclipse wizard that imports spreadsheet rows into a table of a record. init takes the
 * selected table node. The upload page supplies the parsed DataTable, custom ID and append choice,
 * and the mapping page supplies one combo per target column. performFinish reads these on the UI
 * thread, then runs DataTable.doImport in a forked operation that cannot be cancelled, and reports
 * success or the failure message in a dialog.
 */
package cyderix.wizards.xls.main;

import cyderix.api.tree.TableNode;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.page.ColumnMappingPage;
import cyderix.wizards.xls.page.UploadExcelPage;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ImportFromExcelWizard extends Wizard implements INewWizard {
	public UploadExcelPage uploadExcelPage;
	public ColumnMappingPage columnMappingPage;
	public TableNode asit;
	public ImportFromExcelWizard(){
		// The container shows the per-batch progress that doImport reports.
		setNeedsProgressMonitor(true);
	}
	public void addPages() {
		uploadExcelPage = new UploadExcelPage();
		addPage(uploadExcelPage);
		
		columnMappingPage = new ColumnMappingPage();
		addPage(columnMappingPage);
	}
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		if(page instanceof BasePage){
			((BasePage)page).load();
		}
		return super.getNextPage(page);
	}

	public boolean performFinish() {
		// All widget values are read here on the UI thread, because the forked operation cannot
		// touch SWT widgets.
		final DataTable dt = uploadExcelPage.table;
		final Hashtable<String, String> htmapping = new Hashtable<String, String>();		
		for(Combo c:columnMappingPage.mapping){
			// The key is the target column name stored as "NAME" data, and the value is the Excel
			// column chosen in the combo.
			String colName = c.getData("NAME").toString();
			String mapping = c.getText();
			htmapping.put(colName, mapping);
		}
		
		final String altID = uploadExcelPage.customID.getText();
		final String recordType = asit.getRecordType().getFullPath();
		final String asitName = asit.getName();
		final boolean append = uploadExcelPage.chkappend.getSelection();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(dt, altID,htmapping, recordType, asitName,monitor,append);
					
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Runs in a separate thread, and the user cannot cancel it.
			getContainer().run(true, false, op);
			MessageDialog.openInformation(getShell(), "Cyderix",
					"Import Completed Successfully. Check the console for more details");
			return true;
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// Unwraps the exception thrown inside doFinish so that its own message is shown.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException
					.getMessage());
			return false;
		}

	}

	private void doFinish(DataTable dt, String altID, Hashtable<String, String> htmapping,String recordType, String asit, IProgressMonitor monitor,boolean append) throws Exception{
		String ret = dt.doImport(this.asit.getProject(), altID, htmapping, recordType,asit, monitor,append);
		// The last log line decides the outcome: a line starting with "error" in any case becomes
		// an exception and the import counts as failed.
		if(ret.toLowerCase().startsWith("error")){
			throw new Exception(ret);
		}
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		 // Expects the first selected element to be a TableNode; any other type fails the cast.
		 asit = (TableNode)selection.getFirstElement();
	}
	public String getWindowTitle() {
		return "Import Data Wizard";
	}
}
