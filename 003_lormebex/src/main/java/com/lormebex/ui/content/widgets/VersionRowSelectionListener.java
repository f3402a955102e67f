/*
 * Selection listener attached to the version table, whose widgetSelected does nothing. The
 * selected row is read on demand through getSelectedVersion instead.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VersionRowSelectionListener extends SelectionAdapter {
    final VersionSection owner;

    VersionRowSelectionListener(VersionSection owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // not used.
    }
}
