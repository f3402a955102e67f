/*
 * Forwards double-clicks on the version table to the owning VersionSection so they open the
 * selected version. Mouse down and mouse up do nothing.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class VersionTableMouseListener implements MouseListener {
    final VersionSection owner;

    VersionTableMouseListener(VersionSection owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDoubleClick(MouseEvent event) {
        // Acts on whatever row the table has selected.
        owner.openSelectedVersion();
    }

    @Override
    public void mouseDown(MouseEvent event) {
        // not used.
    }

    @Override
    public void mouseUp(MouseEvent event) {
        // not used.
    }
}
