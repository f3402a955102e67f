package com.lormebex.ui.login;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Custom WizardDialog subclass - relabels the FINISH and CANCEL buttons and uses a fixed, centered size.
 */
public class LoginWizardDialog extends WizardDialog {

	/**
	 * Standard WizardDialog Constructor.
	 * @param parentShell
	 * @param newWizard
	 */
	public LoginWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	/*
	 * Extend the superclass to force the dialog's Shell to a fixed size,
	 * rather than letting it calculate the needed dimensions.
	 */
	protected void constrainShellSize() {
		// Get a rectangle with the dialog's size.
		Rectangle bounds = getShell().getBounds();
		// Fixed size of 450 by 310 replaces the computed size; changing the page content will not
		// grow the dialog.
		bounds.width = 450;
		bounds.height = 310;
		
		// Find the center point of the primary monitor.
		Rectangle displayBounds = getShell().getDisplay().getPrimaryMonitor().getBounds();
		// Centres on the primary monitor, e.g. a 1920 wide display gives x = (1920 - 450) / 2 =
		// 735 plus the monitor's own offset.
		int xPos = displayBounds.x + ((displayBounds.width - bounds.width) / 2);
		int yPos = displayBounds.y + ((displayBounds.height - bounds.height) / 2);

		// Move the dialog to the center of the screen.
		bounds.x = xPos;
		bounds.y = yPos;
		
		getShell().setBounds(bounds);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The buttons only exist after the superclass has created them, so relabelling must follow
		// this call.
		super.createButtonsForButtonBar(parent);
		
		// Relabel the FINISH button.
		Button b = getButton(IDialogConstants.FINISH_ID);
		b.setText(Messages.LoginWizardDialog_1);
		// Relabel the CANCEL button.
		b = getButton(IDialogConstants.CANCEL_ID);
		b.setText(Messages.LoginWizardDialog_2);
	}
}
