/*
 * Button listener that opens the version selected in the owning VersionSection, using the same
 * path as a double-click on the table.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenVersionListener extends SelectionAdapter {
    final VersionSection owner;

    OpenVersionListener(VersionSection owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.openSelectedVersion();
    }
}
