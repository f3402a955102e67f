/*
 * Tracks whether the sign-in page's password field has text and turns that into the page's
 * completion state. It writes the page's complete flag, which SignInPage.isPageComplete returns,
 * and then asks the wizard container to refresh its buttons.
 */
package com.lormebex.ui.login2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordFieldListener  implements Listener {

    final SignInPage page; 

    PasswordFieldListener(SignInPage page) {
        this.page = page;
    }

    @Override
    public void handleEvent(Event event) {
        if ( event.widget == page.passwordText ) {
            if (page.passwordText.getText().length() > 0) {
                // Acts only on the change from empty to non-empty, so typing more characters does
                // not refresh the buttons on every keystroke.
                if (!page.complete) {
                    page.complete = true;
                    page.setPageComplete(page.isPageComplete());
                    page.getWizard().getContainer().updateButtons();
                }
            } else {
                // Clearing the field always marks the page incomplete and disables Finish again.
                page.complete = false;
                page.setPageComplete(page.isPageComplete());
                page.getWizard().getContainer().updateButtons();
            }
        }
    }
}
