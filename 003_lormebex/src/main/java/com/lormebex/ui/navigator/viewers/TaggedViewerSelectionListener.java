/*
 * Clears the view's status line whenever the tagged tree selection changes, reaching it through
 * the owner's viewSite.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class TaggedViewerSelectionListener implements ISelectionChangedListener
{
    final TaggedViewer owner;

    TaggedViewerSelectionListener(TaggedViewer owner)
    {
        this.owner = owner;
    }

    /** Clears the status line when the selection changes. */
    public void selectionChanged(SelectionChangedEvent event)
    {
        // Null is passed as the text no matter what is now selected.
        UiHelper.setStatusLineText(owner.viewSite.getActionBars().getStatusLineManager(), null);
    }
}
