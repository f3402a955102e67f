/*
 * Collects the ids of thoughts selected before the wizard opens and builds the format page and the
 * content page. On finish, it hands the format, the target folder and the content page's chosen
 * ids to the export progress dialog. Apart from that id set, the wizard keeps no export state of
 * its own.
 */
package com.lormebex.ui.export;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.dialog.export.ExportProgressDialog;
import com.lormebex.ui.export.format.ExportFormatWizardPage;

/**
 * Exports thoughts of the open collection (those chosen in the navigator, else all): the format
 * and folder, then the thoughts; the export progress dialog writes them.
 */
public class ExportWizard extends Wizard implements IExportWizard {

	/**
	 * Ids of the thoughts in the selection when the wizard opened, handed to the content page as
	 * it is built; empty when the selection held no thought.
	 */
	private final Set<Long> chosen = new HashSet<Long>();
	private ExportFormatWizardPage formatPage;
	private ExportContentWizardPage contentPage;

	public ExportWizard() {
		setWindowTitle(Messages.ExportWizard_1);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		if (selection != null) {
			for (Object element : selection.toList()) {
				if (element instanceof Thought) {
					chosen.add(((Thought) element).getId());
				}
			}
		}
	}

	@Override
	public void addPages() {
		formatPage = new ExportFormatWizardPage();
		contentPage = new ExportContentWizardPage(PreferenceAccessor.getInstance().getCollectionId(), chosen);
		addPage(formatPage);
		addPage(contentPage);
	}

	@Override
	public boolean canFinish() {
		// The content page's completeness is only read once its control exists.
		return formatPage.isPageComplete() && contentPage.getControl() != null && contentPage.isPageComplete();
	}

	@Override
	public boolean performFinish() {
		new ExportProgressDialog(getShell(), formatPage.getFormat(), formatPage.getTargetPath(),
				contentPage.getSelectedIds()).open();
		// Returning true closes the wizard whatever the progress dialog did.
		return true;
	}
}
