package com.lormebex.ui.welcome;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Keeps an entry's enabled flag in step with its checkbox and refreshes the completion state of
 * the page.
 */
class SafeSelectionListener extends SelectionAdapter {
    final ImportCollectionPage page;

    /**
     * Constructs the SelectionListener and assigns the relevant data.
     * 
     * @param page the wizard page that holds the buttons
     */
    SafeSelectionListener(ImportCollectionPage page) {
        this.page = page;
    }

    /**
     * The user selected one of the {@link ThoughtSafe}s for import. Update the
     * enabled flag of the entry.
     * 
     * {@inheritDoc}
     */
    @Override
    public void widgetSelected(final SelectionEvent e) {
        if (e.getSource() instanceof Button) {
            final Button button = (Button) e.getSource();
            // The cast relies on createSafeRows attaching an ImportEntry to every checkbox it
            // creates.
            final ImportEntry entry = (ImportEntry) button.getData();

            entry.setEnabled(button.getSelection());
            // Unchecking the last usable entry disables Finish at once.
            page.setPageComplete(page.isPageComplete());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void widgetDefaultSelected(final SelectionEvent e) {
        // nothing to implement here
    }
}
