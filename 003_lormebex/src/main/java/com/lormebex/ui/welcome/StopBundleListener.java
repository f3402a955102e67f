/*
 * Closes the welcome wizard first and then stops this plug-in's own OSGi bundle. A failure to stop
 * is only logged; the dialog is already closed by then.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.osgi.framework.BundleException;

class StopBundleListener extends SelectionAdapter {
	private final WelcomeWizardDialog2 dialog;

	StopBundleListener(WelcomeWizardDialog2 welcomeWizardDialog2) {
		dialog = welcomeWizardDialog2;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.close();
		try {
			Activator.getDefault().getBundle().stop();
		} catch (BundleException ex) {
			LogHelper.logError("Stop error!", ex);
		}
	}
}
