/*
 * Lets the user pick an H2 database file in a file dialog and writes the chosen path into the
 * registration page's shared fields. Any browse, whether a file is chosen or the dialog is
 * cancelled, clears the page's database validation and resets the register button label, so the
 * database must be validated again.
 */
package com.lormebex.ui.registerlibrary;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

/**
 * A listener used to browse the file system for the thought library database.
 */
class LibraryBrowseListener
        extends SelectionAdapter {
    /** The wizard page that created this listener. */
    final RegisterLibraryWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created this listener
     */
    LibraryBrowseListener(final RegisterLibraryWizardPage page) {
        super();

        this.page = page;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void widgetSelected(final SelectionEvent event) {
        // One filter entry lists both patterns separated by a semicolon, so a single filter choice
        // shows both .h2.db and .mv.db files.
        String[] filterExtensions = { "*.h2.db;*.mv.db" };

        FileDialog dialog = new FileDialog(page.getShell());
        dialog.setFilterPath(page.pathField.getText());
        dialog.setFilterExtensions(filterExtensions);
        dialog.setFilterIndex(0);
        dialog.setText(Messages.RegisterThoughtLibraryWizardPage_1);
        String path = dialog.open();

        if (path != null) {
            page.databaseValid = false;
            if (page.registerButton != null) {
                page.registerButton.setText(
                        Messages.RegisterThoughtLibraryWizardPage_2);
            }

            page.pathSelected = true;
            page.pathField.setText(path);
            page.pathField.setToolTipText(path);
        } else {
            page.databaseValid = false;
            if (page.registerButton != null) {
                page.registerButton.setText(
                        Messages.RegisterThoughtLibraryWizardPage_2);
            }

            // A cancelled dialog leaves the previous text in the field but marks the path as not
            // selected.
            page.pathSelected = false;
        }

        // isPageComplete also enables or disables the register button. For example, if a name is
        // entered but the dialog was cancelled, the button is disabled and the page stays
        // incomplete.
        page.setPageComplete(page.isPageComplete());
    }
}
