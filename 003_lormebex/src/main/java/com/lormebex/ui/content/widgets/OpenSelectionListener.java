/*
 * Routes a selection event to the attachment section's exportAttachment method; default selection
 * events are ignored and do nothing.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class OpenSelectionListener implements SelectionListener
{
    final AttachmentSection panel;

    OpenSelectionListener(AttachmentSection attachmentSection)
    {
        this.panel = attachmentSection;
    }

    @Override
    public void widgetDefaultSelected(final SelectionEvent e)
    {
    }

    @Override
    public void widgetSelected(final SelectionEvent e)
    {
        panel.exportAttachment();
    }
}
