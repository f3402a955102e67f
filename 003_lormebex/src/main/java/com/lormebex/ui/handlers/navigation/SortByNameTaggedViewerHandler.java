/*
 * Switches the tagged tree, not the full thought tree, to TagNameSorter ordering and repaints its
 * widget first; a ThoughtDataException while reaching the viewer is reported through
 * ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.TagNameSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class SortByNameTaggedViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByNameTaggedViewerCommand"; //$NON-NLS-1$


    public Object execute(ExecutionEvent event) {
        try {
            // New on each run, so setComparator sees a different object and re-sorts the tagged
            // tree.
            ViewerComparator taggedViewerSorter = new TagNameSorter();

            // Holds the tagged viewer despite its name; the full thought tree keeps its order.
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getTaggedViewer();
            thoughtViewer.getTree().redraw();
            thoughtViewer.setComparator(taggedViewerSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
