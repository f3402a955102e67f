/*
 * Wizard that signs in by opening the H2 database with the entered password and the DBMS setting
 * from preferences. Its only page supplies the password, and performFinish tries the connection.
 * finished records the outcome for the caller, and the dialog's extra button can also set it
 * through setFinished.
 */
package com.lormebex.ui.login2;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.H2Connector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class SignInWizard extends Wizard {
    
    private SignInPage page;

    private boolean finished;

    @Override
    public void addPages() {
        ImageDescriptor imageDesc = Activator.getImageDescriptor("icons/apps/ST-icon-wb-50.png");
        page = new SignInPage(SignInPage.PAGE_NAME, SignInPage.TITLE, imageDesc);
        page.setDescription(SignInPage.DESCRIPTION);
        addPage(page);    
    }

    @Override
    public boolean performFinish() {
        String password = page.getPassword();
        try {
            String dbms = PreferenceAccessor.getInstance().getDbms();
            // A ThoughtDataException here means sign-in failed; a successful call sets finished
            // and closes the dialog.
            H2Connector.getInstance().connect(dbms, password);
            finished = true;
            return true;
        } catch (ThoughtDataException e) {
            LogHelper.log("sign in is failed!");
            // Returning false keeps the dialog open with the error shown, so the user can try
            // another password.
            page.setErrorMessage(Messages.LoginWizard_0);
            finished = false;
            return false;
        }
    }
    
    @Override
    public boolean performCancel() {
        finished = false;
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Used by the sign-in dialog's extra button after the welcome wizard succeeds.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
