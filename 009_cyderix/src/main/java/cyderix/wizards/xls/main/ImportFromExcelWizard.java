/*
 * A two-page Eclipse wizard in which init takes the table node from the selection, the first page
 * picks an Excel file, and the second page parses it and shows mapping information. Both pages
 * read the public fields here, so init must run before the page controls are built.
 */
package cyderix.wizards.xls.main;

import cyderix.api.tree.TableNode;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.page.ColumnMappingPage;
import cyderix.wizards.xls.page.UploadExcelPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ImportFromExcelWizard extends Wizard implements INewWizard {

	public UploadExcelPage uploadExcelPage;
	public ColumnMappingPage columnMappingPage;

	public TableNode asit;

	public ImportFromExcelWizard() {
		super();
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		this.uploadExcelPage = new UploadExcelPage();
		addPage(uploadExcelPage);
		this.columnMappingPage = new ColumnMappingPage();
		addPage(columnMappingPage);
	}

	/**
	 * Before the base class works out the following page, the page being left has load() run on it
	 * if it is a BasePage.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		if (page instanceof BasePage) {
			((BasePage) page).load();
		}
		return super.getNextPage(page);
	}

	public boolean performFinish() {

		return true;
	}

	/**
	 * The first selected element must be a TableNode, or the cast throws.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		asit = (TableNode) selection.getFirstElement();
	}

	@Override
	public String getWindowTitle() {
		return "Import Data Wizard";
	}
}
