/*
 * Switches the full thought tree to ColorSorter ordering and repaints the tree widget first; a
 * ThoughtDataException while getting the viewer is reported instead of thrown.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.ColorSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class SortByColorThoughtViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByColorThoughtViewerCommand"; //$NON-NLS-1$


    public Object execute(ExecutionEvent event)
    {
        try {
            // A new comparator on every run differs from the one installed, so setComparator
            // re-sorts the tree each time.
            ViewerComparator thoughtViewerSorter = new ColorSorter();
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
            thoughtViewer.getTree().redraw();
            thoughtViewer.setComparator(thoughtViewerSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }
}
