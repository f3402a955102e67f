/*
 * An action with a label and style flags that starts adding an attachment through the section's
 * addAttachment when run.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;

class MenuAction extends Action
{
    final AttachmentSection panel;

    MenuAction(AttachmentSection attachmentSection, String text, int style)
    {
        super(text, style);
        this.panel = attachmentSection;
    }

    @Override
    public void run()
    {
        panel.addAttachment();
    }
}
