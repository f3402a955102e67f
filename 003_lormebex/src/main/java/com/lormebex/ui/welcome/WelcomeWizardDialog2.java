/*
 * Shows a wizard in a fixed-size window centred on the primary monitor: 470 wide, and 410 or 375
 * tall depending on whether UiHelper reports Windows. For a WelcomeWizard whose finish is enabled,
 * Cancel also stops the plug-in's bundle. Cancel's label is always replaced by a message.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class WelcomeWizardDialog2 extends WizardDialog {
	public WelcomeWizardDialog2(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected void constrainShellSize() {
		Rectangle bounds = getShell().getBounds();
		bounds.width = 470;
		bounds.height = computeHeight();
		// center the dialog on the primary monitor
		Monitor monitor = getShell().getDisplay().getPrimaryMonitor();
		Rectangle clientArea = monitor.getBounds();
		// Example: on a 1920 by 1080 monitor at 0,0 with height 410, x = (1920 - 470) / 2 = 725
		// and y = (1080 - 410) / 2 = 335.
		int x = clientArea.x + (clientArea.width - bounds.width) / 2;
		int y = clientArea.y + (clientArea.height - bounds.height) / 2;
		bounds.x = x;
		bounds.y = y;
		getShell().setBounds(bounds);
	}

	private int computeHeight() {
		if (UiHelper.isWindows()) {
			return 410;

		}
		return 375;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The base call must come first, because it creates the Cancel button that getButton looks
		// up below.
		super.createButtonsForButtonBar(parent);
		IWizard wizard = getWizard();
		if (wizard instanceof WelcomeWizard) {
			WelcomeWizard welcomeWizard = (WelcomeWizard) wizard;
			if (welcomeWizard.isFinishEnabled()) {
				getButton(IDialogConstants.CANCEL_ID).addSelectionListener(new StopBundleListener(this));
			}
		}

		getButton(IDialogConstants.CANCEL_ID).setText(Messages.WelcomeWizardDialog_0);
	}
}
