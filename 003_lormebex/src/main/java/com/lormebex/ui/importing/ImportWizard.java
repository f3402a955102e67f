package com.lormebex.ui.importing;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

import com.lormebex.Messages;
import com.lormebex.export.ExportContent;
import com.lormebex.ui.dialog.importing.ImportProgressDialog;

/**
 * Imports thoughts into the open collection from an XML export or a CSV file: the file, the
 * mapping of a CSV file's columns, then the thoughts to take; the import progress dialog adds
 * them.
 */
public class ImportWizard extends Wizard implements IImportWizard {

	private ImportSelectFileWizardPage filePage;
	private ImportCsvMappingWizardPage csvPage;
	private ImportContentOverviewWizardPage overviewPage;
	private ExportContent content;

	public ImportWizard() {
		setWindowTitle(Messages.ImportWizard_1);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		filePage = new ImportSelectFileWizardPage();
		csvPage = new ImportCsvMappingWizardPage(filePage);
		overviewPage = new ImportContentOverviewWizardPage();
		addPage(filePage);
		addPage(csvPage);
		addPage(overviewPage);
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// For an XML file the mapping page is skipped in both directions.
		if (page == filePage) {
			return filePage.isCsv() ? csvPage : overviewPage;
		}
		return page == csvPage ? overviewPage : null;
	}

	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		if (page == overviewPage) {
			return filePage.isCsv() ? csvPage : filePage;
		}
		return page == csvPage ? filePage : null;
	}

	/** The content of the file as the overview page shows it, read when that page opens. */
	void showContent() {
		// Called from the overview page's setVisible, so CSV lines are built from the mapping as
		// it stands then.
		content = filePage.isCsv() ? csvPage.buildContent() : filePage.getContent();
		overviewPage.setContent(content);
	}

	@Override
	public boolean canFinish() {
		// Finish is only offered on the overview page, where content has been built and at least
		// one thought is checked.
		return getContainer().getCurrentPage() == overviewPage && overviewPage.isPageComplete();
	}

	@Override
	public boolean performFinish() {
		// The dialog gets the whole content and the checked ids; the wizard closes whatever the
		// dialog does.
		new ImportProgressDialog(getShell(), content, overviewPage.getSelectedIds()).open();
		return true;
	}
}
