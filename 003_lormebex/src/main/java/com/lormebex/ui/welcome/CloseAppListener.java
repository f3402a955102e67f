/*
 * Selection listener for the welcome dialog's cancel button that closes the dialog and then stops
 * this plugin's bundle, logging a failed stop instead of rethrowing it.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.osgi.framework.BundleException;

class CloseAppListener extends SelectionAdapter {
    final WelcomeWizardDialog dialog;

    CloseAppListener(WelcomeWizardDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Close the dialog and stop the bundle.
     * 
     * {@inheritDoc}
     */
    @Override
    public void widgetSelected(final SelectionEvent e) {
        dialog.close();

        // The bundle is stopped only after the close call, so the dialog is gone even when the
        // stop fails.
        try {
            Activator.getDefault().getBundle().stop();
        } catch (final BundleException ex) {
            LogHelper.logError("Stop error!", ex); //$NON-NLS-1$
        }
    }
}
