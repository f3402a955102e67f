/*
 * Forwards each change of the event's start date chooser to EventSection.notifyChanged, which
 * marks the editor dirty for a live event.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class StartDateModifyListener2 implements ModifyListener
{
    final EventSection panel;

    StartDateModifyListener2(EventSection eventSection)
    {
        this.panel = eventSection;
    }

    @Override
    public void modifyText(final ModifyEvent e)
    {
        panel.notifyChanged();
    }
}
