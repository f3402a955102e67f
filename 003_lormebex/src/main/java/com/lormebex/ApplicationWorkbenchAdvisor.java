/*
 * Shapes the workbench's life. At startup it opens the edit perspective and publishes the licence
 * state through SessionStateProvider, and it gives the preference pages their own order. On quit
 * it confirms with the user, then saves and closes every editor, waits for a backup and only then
 * closes the database.
 */
package com.lormebex;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.model.ContributionComparator;
import org.eclipse.ui.model.IContributionService;
import org.eclipse.ui.services.ISourceProviderService;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.jobs.BackupJob;
import com.lormebex.license.LicenseChecker;
import com.lormebex.preferences.pages.PreferenceNodeComparator;
import com.lormebex.ui.EditPerspective;

/**
 * Opens the edit perspective, tells the workbench whether this is the free version, orders the
 * preference pages, and on quit asks first, saves the open thoughts and closes the safe.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return EditPerspective.ID;
	}

	@Override
	public void postStartup() {
		ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		// The provider registered for FREE_VERSION must be a SessionStateProvider, or this cast
		// throws.
		SessionStateProvider state = (SessionStateProvider) service.getSourceProvider(SessionStateProvider.FREE_VERSION);
		// The provider starts as free, so licensed features stay off until this line runs after
		// startup.
		state.setFreeVersion(!LicenseChecker.isLicensed());
	}

	@Override
	public ContributionComparator getComparatorFor(String contributionType) {
		if (IContributionService.TYPE_PREFERENCE.equals(contributionType)) {
			// Only preference pages get the custom order; other contribution types keep the
			// default.
			return new PreferenceNodeComparator();
		}
		return super.getComparatorFor(contributionType);
	}

	@Override
	public boolean preShutdown() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// Returning false cancels the shutdown, and nothing is saved or closed.
		if (!MessageDialog.openQuestion(window == null ? null : window.getShell(), Messages.ApplicationWorkbenchAdvisor_2,
				Messages.ApplicationWorkbenchAdvisor_1)) {
			return false;
		}
		try {
			// Running without forking keeps the work on the UI thread, which saving and closing
			// editors need, and the second false offers no cancel.
			new ProgressMonitorDialog(window == null ? null : window.getShell()).run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					// Two units of work: saving the editors, then the closing steps.
					monitor.beginTask(Messages.ApplicationWorkbenchAdvisor_3, 2);
					// False saves every dirty editor without asking again.
					workbench.saveAllEditors(false);
					monitor.worked(1);
					monitor.setTaskName(Messages.ApplicationWorkbenchAdvisor_4);
					for (IWorkbenchWindow w : workbench.getWorkbenchWindows()) {
						for (IWorkbenchPage page : w.getPages()) {
							// Editors are closed before the database closes, so none keeps using
							// it afterwards.
							page.closeAllEditors(false);
						}
					}
					// the backup page's backups are made at quit, before the safe is closed
					BackupJob backup = new BackupJob();
					backup.schedule();
					try {
						// Blocks until the backup job ends, so the backup still finds the database
						// open.
						backup.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					// Last step, after the editors and the backup are done with the database.
					H2Connector.getInstance().close();
					monitor.done();
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			// A failure is only logged and the quit still goes ahead.
			LogHelper.logError("Can't close the thought safe.", e); //$NON-NLS-1$
		}
		return true;
	}
}
