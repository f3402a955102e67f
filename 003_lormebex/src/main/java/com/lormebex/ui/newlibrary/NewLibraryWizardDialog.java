/*
 * Sizes and centres the new-library wizard dialog. It adds an extra button ahead of the standard
 * buttons that closes the dialog through CloseButtonListener, and relabels the Finish button from
 * Messages.
 */
package com.lormebex.ui.newlibrary;

import com.lormebex.Messages;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * This organizes the buttons for the wizard.
 *
 */
public class NewLibraryWizardDialog extends WizardDialog {

	private static final int BUTTON_ID = 10001;

	public NewLibraryWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected void constrainShellSize() {
		Rectangle r = getShell().getBounds();
		r.width = 450;
		r.height = getDialogHeight();
		Rectangle p = getShell().getDisplay().getPrimaryMonitor().getBounds();
		// Integer centring on the primary monitor. For example, height 375 on a 1280x800 monitor
		// at the origin gives x = (1280 - 450) / 2 = 415 and y = (800 - 375) / 2 = 212.
		int x = p.x + (p.width - r.width) / 2;
		int y = p.y + (p.height - r.height) / 2;
		r.x = x;
		r.y = y;
		getShell().setBounds(r);
	}

	private int getDialogHeight() {
		int dh = 375; // default height
		if (UiHelper.isWindows()) {
			dh = 410; // Windows height
		}
		return dh;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create Close button using BUTTON_ID
		createButton(parent, BUTTON_ID, Messages.NewThoughtSafeWizardDialog_0, false);
		super.createButtonsForButtonBar(parent);
		// The Finish button exists only after super has created the standard buttons, so
		// relabelling must follow that call.
		getButton(IDialogConstants.FINISH_ID).setText(Messages.NewThoughtSafeWizardDialog_1);
		getButton(BUTTON_ID).addSelectionListener(new CloseButtonListener(this));
	}

}
