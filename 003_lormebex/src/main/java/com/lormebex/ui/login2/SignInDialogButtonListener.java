/*
 * Handles the extra button on the sign-in dialog, replacing sign-in with the welcome wizard for
 * creating an account.
 */
package com.lormebex.ui.login2;

import com.lormebex.ui.welcome.WelcomeWizard;
import com.lormebex.ui.welcome.WelcomeWizardDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SignInDialogButtonListener extends SelectionAdapter {

    final SignInWizardDialog dialog;
    
    SignInDialogButtonListener(SignInWizardDialog dialog) {
        this.dialog = dialog;
    }
    
    public void widgetSelected(SelectionEvent e) {
        // Replaces the sign-in dialog with the welcome wizard
        dialog.close();
        WelcomeWizard newAccountWizard = new WelcomeWizard();
        newAccountWizard.setFinishEnabled(true);
        WelcomeWizardDialog newDialog = new WelcomeWizardDialog(dialog.getShell(), newAccountWizard);
        // open blocks until the welcome dialog closes by default, so getSuccess is read after the
        // user is done.
        newDialog.open();
        // A successful account setup marks the sign-in wizard finished, so its caller treats
        // sign-in as done although Finish was never pressed.
        if (newAccountWizard.getSuccess())
            if (dialog.getWizard() instanceof SignInWizard)
                ((SignInWizard)dialog.getWizard()).setFinished(true);
    }
}
