package com.lormebex.ui.registerthoughtsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This listener waits for the input text for the user name for the database to
 * have an entry and will toggle the state of the ability to enable
 * the finish button.
 */
class UserNameChangeListener
        implements Listener {
    /** The wizard page that created the listener. */
    final RegisterThoughtSafeWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created the listener
     */
    UserNameChangeListener(final RegisterThoughtSafeWizardPage page) {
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
        if (event.widget == page.userNameField) {
            // The page is refreshed only when the field moves between empty and nonempty.
            if (page.userNameField.getText().length() > 0) {
                if (!page.userNameEntered) {
                    page.userNameEntered = true;
                    page.setPageComplete(page.isPageComplete());
                    page.getWizard().getContainer().updateButtons();
                }
            } else {
                // An empty user name disables Finish immediately.
                page.userNameEntered = false;
                page.setPageComplete(page.isPageComplete());
                page.getWizard().getContainer().updateButtons();
            }
        }
    }
}
