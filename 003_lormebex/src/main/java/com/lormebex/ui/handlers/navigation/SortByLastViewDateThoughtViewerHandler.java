/*
 * Switches the full thought tree to ordering by last view date and repaints the tree widget first;
 * a ThoughtDataException while getting the viewer is reported through ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

public class SortByLastViewDateThoughtViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByLastViewDateThoughtViewerCommand"; //$NON-NLS-1$

    /**
     * Shared by every execution. setComparator skips the re-sort when handed the comparator
     * already installed, so choosing this order again does not reorder the tree.
     */
    private static final LastViewDateSorter lastViewDateSorter = new LastViewDateSorter();

    public Object execute(ExecutionEvent event) {
        try {
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
            thoughtViewer.getTree().redraw();
            thoughtViewer.setComparator(lastViewDateSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
