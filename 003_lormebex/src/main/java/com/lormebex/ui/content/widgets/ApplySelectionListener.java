/*
 * Routes a selection on the control it is registered with to the attachment section's
 * deleteAttachment method; default selection, such as Enter, is ignored.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ApplySelectionListener implements SelectionListener
{
    final AttachmentSection panel;

    ApplySelectionListener(AttachmentSection attachmentSection)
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
        panel.deleteAttachment();
    }
}
