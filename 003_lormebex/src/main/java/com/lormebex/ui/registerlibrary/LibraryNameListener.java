package com.lormebex.ui.registerlibrary;

import com.lormebex.Messages;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This listener waits for the masked input text to have an entry, resets the
 * database validation and toggles the state of the page.
 */
class LibraryNameListener
        implements Listener {
    /** The wizard page that created the listener. */
    final RegisterLibraryWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created the listener
     */
    LibraryNameListener(final RegisterLibraryWizardPage page) {
        this.page = page;
    }

    /**
     * When the contents of the text field are changed, this method is called
     * to determine whether or not to change the state of the page.
     *
     * @param event the event that called the handler
     */
    public void handleEvent(final Event event) {
        if (event.widget == page.libraryNameField) {
            // Every edit invalidates a prior successful connection check, because that check used
            // the old text.
            page.databaseValid = false;
            if (page.registerButton != null) {
                page.registerButton.setText(
                        Messages.RegisterThoughtLibraryWizardPage_2);
            }

            // Only an empty field clears the flag; any nonempty text counts as entered.
            if (page.libraryNameField.getText().length() > 0) {
                if (!page.nameEntered) {
                    page.nameEntered = true;
                }
            } else {
                page.nameEntered = false;
            }

            page.setPageComplete(page.isPageComplete());
        }
    }
}
