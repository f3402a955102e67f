package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Clears the dialog's message when the entered name changes.
 */
class NameTextModifyListener implements ModifyListener {

    /**
     * The listener keeps the dialog so it can clear the message.
     */
    final UnlinkedSyncDialog dialog;

    NameTextModifyListener(UnlinkedSyncDialog pDialog) {
        this.dialog = pDialog;
    }

    /**
     * Any edit removes a stale message, such as the duplicate-name warning.
     */
    public void modifyText(ModifyEvent e) {
        dialog.setMessage(null);
    }
}
