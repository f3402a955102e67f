/*
 * Forwards every edit of the event's location field to EventSection.notifyChanged, which marks the
 * editor dirty for a live event.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class LocationModifyListener implements ModifyListener
{
    final EventSection panel;

    LocationModifyListener(EventSection eventSection)
    {
        this.panel = eventSection;
    }

    @Override
    public void modifyText(final ModifyEvent e)
    {
        panel.notifyChanged();
    }
}
