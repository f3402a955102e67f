/*
 * Wizard dialog for the welcome wizard that fixes its width, picks a height that depends on the
 * operating system and centers itself on the primary monitor. It relabels the cancel button, and
 * when the wizard is a WelcomeWizard with finish enabled it attaches CloseAppListener so that
 * cancelling also stops the bundle.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class WelcomeWizardDialog extends WizardDialog {

    public WelcomeWizardDialog(final Shell parentShell, final IWizard newWizard) {
        super(parentShell, newWizard);
    }

    /**
     * Centers the wizard on the primary monitor with a fixed size.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void constrainShellSize() {
        Rectangle bounds = getShell().getBounds();
        bounds.width = 470;
        bounds.height = getDialogHeight();

        final Display display = getShell().getDisplay();
        final Monitor primary = display.getPrimaryMonitor();

        final Rectangle primaryBounds = primary.getBounds();
        // On a 1920 by 1080 monitor at the origin, Windows gives x 725 and y 335; other systems
        // give y 352 after integer division.
        final int x = primaryBounds.x + (primaryBounds.width - bounds.width) / 2;
        final int y = primaryBounds.y + (primaryBounds.height - bounds.height) / 2;

        bounds.x = x;
        bounds.y = y;

        getShell().setBounds(bounds);
    }

    /**
     * Return the height of the dialog, which is larger on Windows.
     * 
     * @return the height of the dialog
     */
    private int getDialogHeight() {
        return UiHelper.isWindows() ? 410 : 375;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        super.createButtonsForButtonBar(parent);
        final IWizard wizard = getWizard();
        if (wizard instanceof WelcomeWizard && ((WelcomeWizard) wizard).isFinishEnabled()) {
            // The listener is added only when the flag is already set at the time the buttons are
            // created.
            getButton(IDialogConstants.CANCEL_ID).addSelectionListener(new CloseAppListener(WelcomeWizardDialog.this));
        }
        getButton(IDialogConstants.CANCEL_ID).setText(Messages.WelcomeWizardDialog_0);
    }
}
