/*
 * JFace action placed in the version section's title toolbar with an icon and an empty caption.
 * Its run method does nothing.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class VersionsToolBarAction extends Action {
    final VersionSection owner;

    VersionsToolBarAction(VersionSection owner, String versionCaption, ImageDescriptor imageDesc) {
        super(versionCaption, imageDesc);
        this.owner = owner;
    }

    @Override
    public void run() {
        // Not used.
    }
}
