package com.lormebex.ui.registerthoughtsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This listener waits for the input text for the name of the thought safe to
 * have an entry and will toggle the state of the ability to enable
 * the finish button.
 */
class NameChangeListener
        implements Listener {
    /** The wizard page that created the listener. */
    final RegisterThoughtSafeWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created the listener
     */
    NameChangeListener(final RegisterThoughtSafeWizardPage page) {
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
        if (event.widget == page.nameField) {
            // The state is refreshed only on a transition between empty and nonempty, which avoids
            // redundant button updates while typing.
            if (page.nameField.getText().length() > 0) {
                if (!page.nameEntered) {
                    page.nameEntered = true;
                    page.setPageComplete(page.isPageComplete());
                    page.getWizard().getContainer().updateButtons();
                }
            } else {
                // Clearing the field always refreshes, so Finish is disabled at once.
                page.nameEntered = false;
                page.setPageComplete(page.isPageComplete());
                page.getWizard().getContainer().updateButtons();
            }
        }
    }
}
