/*
 * Wizard dialog that fixes its shell at 450 by 350 pixels and centers it on the primary monitor.
 */
package com.lormebex.ui.welcome;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class SmallWizardDialog extends WizardDialog {

	public SmallWizardDialog(final Shell parentShell, final IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected void constrainShellSize() {
		Rectangle bounds = getShell().getBounds();
		bounds.width = 450;
		bounds.height = 350;

		final Display display = getShell().getDisplay();
		final Monitor primary = display.getPrimaryMonitor();

		final Rectangle primaryBounds = primary.getBounds();
		// Centering takes half the difference between the monitor size and the shell size; on a
		// 1920 by 1080 monitor at the origin this gives x 735 and y 365.
		final int x = primaryBounds.x + (primaryBounds.width - bounds.width) / 2;
		final int y = primaryBounds.y + (primaryBounds.height - bounds.height) / 2;

		bounds.x = x;
		bounds.y = y;

		getShell().setBounds(bounds);
	}
}
