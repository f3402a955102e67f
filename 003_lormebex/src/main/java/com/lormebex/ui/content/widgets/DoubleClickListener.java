/*
 * Opens an attachment through the section's openAttachment when the user double-clicks the control
 * this listener is registered on; single mouse presses and releases do nothing.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class DoubleClickListener implements MouseListener
{
    final AttachmentSection panel;

    DoubleClickListener(AttachmentSection attachmentSection)
    {
        this.panel = attachmentSection;
    }

    @Override
    public void mouseDoubleClick(final MouseEvent e)
    {
        panel.openAttachment();
    }

    @Override
    public void mouseDown(final MouseEvent e)
    {
    }

    @Override
    public void mouseUp(final MouseEvent e)
    {
    }
}
