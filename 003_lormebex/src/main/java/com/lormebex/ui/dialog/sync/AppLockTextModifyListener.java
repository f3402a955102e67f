package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Re-enables the dialog's OK button when the entered password changes.
 */
class AppLockTextModifyListener implements ModifyListener {

    final AppLockDialog dialog;

    AppLockTextModifyListener(AppLockDialog pDialog) {
        this.dialog = pDialog;
    }

    /**
     * Each edit re-enables OK and clears the shown error.
     */
    public void modifyText(ModifyEvent e) {
        dialog.updateOkButton();
    }
}
