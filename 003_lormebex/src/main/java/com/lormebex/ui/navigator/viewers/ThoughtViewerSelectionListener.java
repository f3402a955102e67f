/*
 * Shows a status text for the selected thought in the view's status line whenever the thought tree
 * selection changes. Each change reloads the thought by id from the owner's thoughtDao, so the
 * text comes from the stored thought, not from the tree node.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

class ThoughtViewerSelectionListener implements ISelectionChangedListener
{
    final ThoughtViewer owner;

    ThoughtViewerSelectionListener(ThoughtViewer owner)
    {
        this.owner = owner;
    }

    /** If a thought node is selected, shows its status in the status line. */
    public void selectionChanged(SelectionChangedEvent event)
    {
        ISelection selection = event.getSelection();
        // Other selection types are ignored, so the status line keeps its previous text.
        if (selection instanceof TreeSelection)
        {
            TreeSelection ssel = (TreeSelection) selection;
            // Only the first selected element is described; with an empty selection it is null and
            // the line is left unchanged.
            Object object = ssel.getFirstElement();
            if (object instanceof ThoughtGroup)
            {
                ThoughtGroup group = (ThoughtGroup) object;
                try
                {
                    Thought thought = owner.thoughtDao.getById(group.getId());
                    String status = UiHelper.getThoughtStatusText(thought);
                    UiHelper.setStatusLineText(owner.viewSite.getActionBars().getStatusLineManager(), status);
                }
                catch (ThoughtDataException e)
                {
                    // On a lookup failure the error is reported and the status line is not
                    // updated.
                    ErrorReporter.reportError("DB Error", "Can't retrieve thought!", e, true);
                }
            }
        }
    }
}
