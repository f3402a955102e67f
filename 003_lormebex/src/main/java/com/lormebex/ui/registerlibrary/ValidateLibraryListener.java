package com.lormebex.ui.registerlibrary;

import com.lormebex.Messages;
import com.lormebex.data.database.H2Connector;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * This listener validates if the database file for the thought library can be
 * connected to.
 */
class ValidateLibraryListener
        extends SelectionAdapter {
    /** The wizard page that created the listener. */
    final RegisterLibraryWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created the listener
     */
    ValidateLibraryListener(final RegisterLibraryWizardPage page) {
        super();

        this.page = page;
    }

    /**
     * When the register button is pressed, this method checks the selected
     * path and tries to connect to the database in its directory.
     *
     * @param event the event that called the handler
     */
    @Override
    public void widgetSelected(final SelectionEvent event) {
        String text = page.pathField.getText();
        String databaseName;
        String databasePath = "";

        // The path must end with the H2 file suffix and contain a separator, so the lastIndexOf
        // calls below never return -1.
        if (page.nameEntered && page.pathSelected
                && (text.endsWith(".h2.db") || text.endsWith(".mv.db"))
                && (text.contains("/") || text.contains("\\"))) {

            // The separator is chosen by OS. On Windows, "C:\x\lib.h2.db" gives "C:\x", the file's
            // directory.
            if (UiHelper.isWindows()) {
                databaseName = text.substring(0, text.lastIndexOf("\\"));
            } else {
                databaseName = text.substring(0, text.lastIndexOf("/"));
            }

            // A failed connection leaves the state and message unchanged, so there is no error
            // feedback on this branch.
            if (H2Connector.getInstance().canConnect(databaseName,
                    page.libraryNameField.getText())) {
                page.databaseValid = true;
                page.registerButton.setText(
                        Messages.RegisterThoughtLibraryWizardPage_4);
                page.setErrorMessage(null);
                page.setPageComplete(page.isPageComplete());
            }
        } else {
            // Bad input shows an error, resets validation, and restores the register label.
            page.setErrorMessage(
                    Messages.RegisterThoughtLibraryWizardPage_3);
            page.databaseValid = false;
            page.registerButton.setText(
                    Messages.RegisterThoughtLibraryWizardPage_2);
            page.setPageComplete(page.isPageComplete());
        }
    }
}
