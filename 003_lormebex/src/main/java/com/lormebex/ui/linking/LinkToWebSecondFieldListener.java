/*
 * Keeps the wizard's completion state and buttons in step with edits to the link-to-web page's
 * second field, reusing the page's own completeness check.
 */
package com.lormebex.ui.linking;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LinkToWebSecondFieldListener implements Listener {
    
    final LinkToWebPage page; 

    LinkToWebSecondFieldListener(LinkToWebPage page) {
        this.page = page;
    }

    @Override
    public void handleEvent(Event event) {
        if ( event.widget == page.secondField ) {
            page.setPageComplete(page.isPageComplete());
            // Skips the button refresh while the container has no current page, since the listener
            // can fire before any page is shown.
            if (page.getContainer().getCurrentPage() != null) {
                page.getWizard().getContainer().updateButtons();
            }
        }
    }
}
