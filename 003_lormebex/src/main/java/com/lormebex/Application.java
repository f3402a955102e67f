package com.lormebex;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.login2.SignInWizard;
import com.lormebex.ui.login2.SignInWizardDialog;
import com.lormebex.ui.welcome.WelcomeWizard;
import com.lormebex.ui.welcome.WelcomeWizardDialog;

/**
 * Starts LormeBex: the welcome wizard creates or registers the first thought safe, later starts
 * sign in to the registered one; then the workbench runs.
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			// A cancelled or failed sign-in ends the application before the workbench is created.
			if (!signIn(display)) {
				return IApplication.EXIT_OK;
			}
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// A workbench restart is passed on so that the launcher starts the application again.
			return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} catch (RuntimeException e) {
			LogHelper.logError(Messages.Application_0, e);
			MessageDialog.openError(null, Messages.ApplicationWorkbenchAdvisor_0, Messages.Application_0);
			return IApplication.EXIT_OK;
		} finally {
			// The display is disposed on every path, after the workbench has returned.
			display.dispose();
		}
	}

	/**
	 * Opens the welcome wizard when no safe is registered yet, else the sign-in wizard.
	 * 
	 * @return true when a safe is open
	 */
	private boolean signIn(Display display) {
		// A shell that is never opened parents the wizard dialogs. It is disposed before the
		// workbench starts.
		Shell shell = new Shell(display);
		try {
			if (PreferenceAccessor.getInstance().getDbms() == null) {
				WelcomeWizard wizard = new WelcomeWizard();
				wizard.setFinishEnabled(true);
				new WelcomeWizardDialog(shell, wizard).open();
				return wizard.getSuccess();
			}
			SignInWizard wizard = new SignInWizard();
			new SignInWizardDialog(shell, wizard).open();
			return wizard.isFinished();
		} finally {
			shell.dispose();
		}
	}

	@Override
	public void stop() {
		// There is nothing to close when the workbench never started or has already stopped.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// Closing runs on the UI thread. The display is checked again there because it may have
		// been disposed in the meantime.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
