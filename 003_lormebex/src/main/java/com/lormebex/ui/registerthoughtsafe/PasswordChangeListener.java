package com.lormebex.ui.registerthoughtsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This listener waits for the input text for the password of the database to
 * have an entry and will toggle the state of the ability to enable
 * the finish button.
 */
class PasswordChangeListener
        implements Listener {
    /** The wizard page that created the listener. */
    final RegisterThoughtSafeWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created the listener
     */
    PasswordChangeListener(final RegisterThoughtSafeWizardPage page) {
        this.page = page;
    }

    /**
     * When the contents of the text field are changed, this method is called
     * to determine whether or not to change the state of the ability to enable
     * the finish button.
     *
     * @param event the event that called the handler
     */
    public void handleEvent(final Event event) {
        if (event.widget == page.passwordField) {

            // The page is refreshed only when the field moves between empty and nonempty.
            if (page.passwordField.getText().length() > 0) {
                if (!page.passwordEntered) {
                    page.passwordEntered = true;
                    page.setPageComplete(page.isPageComplete());
                    page.getWizard().getContainer().updateButtons();
                }
            } else {
                // An empty password disables Finish immediately.
                page.passwordEntered = false;
                page.setPageComplete(page.isPageComplete());
                page.getWizard().getContainer().updateButtons();
            }
        }
    }

}
