package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener for thought detail changes.
 * 
 */
class DetailsTextListener implements ModifyListener {

    final ProjectPropertiesSection owner;

    DetailsTextListener(final ProjectPropertiesSection owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        // Every keystroke in the watched text calls applyChange, so the owner sees each
        // intermediate edit, not only the final value.
        owner.applyChange();
    }
}
