package com.lormebex.ui.registerthoughtsafe;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

/**
 * A listener used to browse the file system for the thought safe database.
 */
class ThoughtSafeBrowseListener
        extends SelectionAdapter {
    /** The wizard page that created this listener. */
    final RegisterThoughtSafeWizardPage page;

    /**
     * Class constructor.
     *
     * @param page the wizard page that created this listener
     */
    ThoughtSafeBrowseListener(final RegisterThoughtSafeWizardPage page) {
        super();

        this.page = page;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void widgetSelected(final SelectionEvent event) {
        // This must match the page's filter value.
        String[] filterExtensions = { "*.db" };

        FileDialog dialog = new FileDialog(page.getShell());
        dialog.setFilterPath(page.pathField.getText());
        dialog.setFilterExtensions(filterExtensions);
        dialog.setFilterIndex(0);
        dialog.setText(Messages.RegisterThoughtSafeWizardPage_4);
        String path = dialog.open();

        // A cancel clears the flag, which disables Finish even though the old path text is still
        // shown.
        if (path != null) {
            page.pathSelected = true;
            page.pathField.setText(path);
            page.pathField.setToolTipText(path);
            page.setPageComplete(page.isPageComplete());
            // updateButtons makes the dialog re-read isPageComplete, so Finish reflects the new
            // state.
            page.getWizard().getContainer().updateButtons();
        } else {
            page.pathSelected = false;
            page.setPageComplete(page.isPageComplete());
            page.getWizard().getContainer().updateButtons();
        }
    }
}
