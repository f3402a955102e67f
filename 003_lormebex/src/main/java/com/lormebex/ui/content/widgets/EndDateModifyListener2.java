/*
 * Whenever the value of the end date chooser changes, forwards the change to
 * EventSection.notifyChanged so the event's editor is marked dirty.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EndDateModifyListener2 implements ModifyListener
{
    final EventSection panel;

    EndDateModifyListener2(EventSection eventSection)
    {
        this.panel = eventSection;
    }

    @Override
    public void modifyText(final ModifyEvent e)
    {
        panel.notifyChanged();
    }
}
