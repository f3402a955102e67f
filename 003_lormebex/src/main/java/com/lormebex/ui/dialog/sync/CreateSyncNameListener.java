package com.lormebex.ui.dialog.sync;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Require that the callback method have some validation for the entered data
 * fields, that is why the dialog is passed.
 * 
 */
class CreateSyncNameListener implements Listener {

    final CreateSyncDialog dialog;

    CreateSyncNameListener(CreateSyncDialog pDialog) {
        this.dialog = pDialog;
    }

    /**
     * Every edit to the name field re-checks all the fields.
     */
    public void handleEvent(Event event) {
        dialog.validateInput();
    }
}
