/*
 * Opens the double-clicked node of the thought tree in an editor, looking the thought up through
 * the owning ThoughtViewer's thoughtDao. Unlike the tagged variant, it treats every ThoughtGroup
 * as a thought and has no expand or collapse branch.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

class ThoughtViewerDoubleClickListener implements IDoubleClickListener
{
    final ThoughtViewer owner;

    ThoughtViewerDoubleClickListener(ThoughtViewer owner)
    {
        this.owner = owner;
    }

    /** If a node is double-clicked, opens the thought in an editor. */
    public void doubleClick(DoubleClickEvent event)
    {
        ISelection selection = event.getSelection();
        IStructuredSelection ssel = (IStructuredSelection) selection;
        // The cast assumes a structured selection; only the first element is used, and an empty
        // selection gives null, which fails the instanceof check.
        Object object = ssel.getFirstElement();
        if (object instanceof ThoughtGroup)
        {
            ThoughtGroup group = (ThoughtGroup) object;
            try
            {
                Thought thought = owner.thoughtDao.getById(group.getId());
                UiHelper.openThoughtAsync(thought);
            }
            catch (ThoughtDataException e)
            {
                // Errors while loading the thought are shown to the user and not rethrown.
                ErrorReporter.reportError("DB Error", "Can't open editor with thought!", e, true);
            }
        }
    }
}
