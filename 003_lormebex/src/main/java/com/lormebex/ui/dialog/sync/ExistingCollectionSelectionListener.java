/*
 * Clears the owning dialog's message whenever the button it is attached to is selected.
 */
package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ExistingCollectionSelectionListener implements SelectionListener {

    final UnlinkedSyncDialog dialog;

    ExistingCollectionSelectionListener(UnlinkedSyncDialog pDialog) {
        this.dialog = pDialog;
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    public void widgetSelected(SelectionEvent e) {
        dialog.setMessage(null);
    }
}
