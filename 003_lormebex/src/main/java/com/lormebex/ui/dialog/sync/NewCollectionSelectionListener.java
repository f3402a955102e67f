/*
 * Clears the owning dialog's message whenever the button it is attached to is selected, letting
 * the user retry after an error.
 */
package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class NewCollectionSelectionListener implements SelectionListener {

    final UnlinkedSyncDialog dialog;

    NewCollectionSelectionListener(UnlinkedSyncDialog pDialog) {
        this.dialog = pDialog;
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    public void widgetSelected(SelectionEvent e) {
        dialog.setMessage(null);
    }
}
