/*
 * Keeps the wizard's completion state and buttons in step with edits to the link-to-web page's
 * first field, reusing the page's own completeness check.
 */
package com.lormebex.ui.linking;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LinkToWebFirstFieldListener implements Listener {
    
    final LinkToWebPage page;

    LinkToWebFirstFieldListener(LinkToWebPage page) {
        this.page = page;
    }

    @Override
    public void handleEvent(Event event) {
        if ( event.widget == page.firstField ) {
            page.setPageComplete(page.isPageComplete());
            // Skips the button refresh while the container has no current page, since the listener
            // can fire before any page is shown.
            if (page.getContainer().getCurrentPage() != null) {
                page.getWizard().getContainer().updateButtons();
            }
        }
    }
}
