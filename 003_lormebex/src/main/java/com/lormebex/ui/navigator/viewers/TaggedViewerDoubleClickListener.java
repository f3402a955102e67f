/*
 * Handles double-clicks in the tagged tree by looking up thought nodes through the owner's
 * thoughtDao and opening them, while tag nodes toggle their subtree instead. It reads the owner's
 * package-visible viewer and thoughtDao fields rather than keeping its own copies.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

class TaggedViewerDoubleClickListener implements IDoubleClickListener
{
    final TaggedViewer owner;

    TaggedViewerDoubleClickListener(TaggedViewer owner)
    {
        this.owner = owner;
    }

    // If a thought node is double-clicked, opens the thought in an editor;
    // a tag node is expanded or collapsed instead.
    public void doubleClick(DoubleClickEvent event)
    {
        ISelection selection = event.getSelection();
        // The cast assumes a structured selection, which a JFace TreeViewer reports; only its
        // first element is used.
        IStructuredSelection ssel = (IStructuredSelection) selection;
        // An empty selection yields null here, which fails the instanceof check, so nothing
        // happens.
        Object object = ssel.getFirstElement();
        if (object instanceof ThoughtGroup)
        {
            ThoughtGroup group = (ThoughtGroup) object;
            if (group.getType() != ThoughtType.TAG)
            {
                try
                {
                    // For thought nodes the node id is the thought's database id; tag nodes carry
                    // a tag id instead, which is why they are excluded before this lookup.
                    final Thought thought = owner.thoughtDao.getById(group.getId());
                    UiHelper.openThoughtAsync(thought);
                }
                catch (ThoughtDataException e)
                {
                    // A failed lookup is shown to the user instead of being thrown out of the
                    // listener.
                    ErrorReporter.reportError("DB Error", "Can't open editor with thought!", e, true);
                }
            }
            else if (owner.viewer.getExpandedState(object))
            {
                // ALL_LEVELS acts on every descendant of the tag node, not just the tag row
                // itself.
                owner.viewer.collapseToLevel(object, TreeViewer.ALL_LEVELS);
            }
            else
            {
                owner.viewer.expandToLevel(object, TreeViewer.ALL_LEVELS);
            }
        }
    }
}
