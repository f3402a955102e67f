/*
 * Dialog for the sign-in wizard, at a fixed size centred on the primary monitor, with an extra
 * button that opens the welcome wizard. The Finish and Cancel buttons get their own labels.
 */
package com.lormebex.ui.login2;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class SignInWizardDialog extends WizardDialog {

    /**
     * Used to create the extra button and then to find it again through getButton.
     */
    private static final int LOGIN_BUTTON_ID = 10000;
    
    public SignInWizardDialog(
            Shell parentShell, 
            IWizard newWizard) {
        super(parentShell, newWizard);
    }
    
    @Override
    protected void constrainShellSize() {
        Rectangle r = getShell().getBounds();
        // Overrides whatever size the shell computed with a fixed 450 by 310.
        r.width = 450;
        r.height = 310;
        Rectangle m = getShell().getDisplay().getPrimaryMonitor().getBounds();
        // Centres on the primary monitor: for a monitor at 0,0 that is 1920 by 1080, x is (1920 -
        // 450) / 2 = 735 and y is (1080 - 310) / 2 = 385.
        int x = m.x + (m.width - r.width) / 2;
        int y = m.y + (m.height - r.height) / 2;
        r.x = x;
        r.y = y;
        getShell().setBounds(r);
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Created before the standard wizard buttons, so it comes first in the button bar.
        createButton(parent, LOGIN_BUTTON_ID, Messages.LoginWizardDialog_0,
                false);
        super.createButtonsForButtonBar(parent);
        // The superclass call must come first, since it creates the Finish and Cancel buttons that
        // are relabelled here.
        Button b = getButton(IDialogConstants.FINISH_ID);
        b.setText(Messages.LoginWizardDialog_1);
        b = getButton(LOGIN_BUTTON_ID);
        // Pressing the extra button closes this dialog and opens the welcome wizard through
        // SignInDialogButtonListener.
        b.addSelectionListener(new SignInDialogButtonListener(this));
        b = getButton(IDialogConstants.CANCEL_ID);
        b.setText(Messages.LoginWizardDialog_2);    
    }

	/** Open to the dialog's button listener. */
	@Override
	protected IWizard getWizard() {
		return super.getWizard();
	}
}
