/*
 * An action with a label and an image that starts adding an attachment by calling the section's
 * addAttachment when run.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class ImageAction extends Action
{
    final AttachmentSection panel;

    ImageAction(AttachmentSection attachmentSection, String text, ImageDescriptor imageDescriptor)
    {
        super(text, imageDescriptor);
        this.panel = attachmentSection;
    }

    @Override
    public void run()
    {
        panel.addAttachment();
    }
}
