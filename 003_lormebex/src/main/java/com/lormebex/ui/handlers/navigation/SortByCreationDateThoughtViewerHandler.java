/*
 * Switches the full thought tree to ordering by creation date with CreateDateSorter. It repaints
 * the tree widget before the comparator is set and reports a ThoughtDataException through
 * ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

public class SortByCreationDateThoughtViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByCreationDateThoughtViewerCommand"; //$NON-NLS-1$

    /**
     * One sorter instance shared by all runs. setComparator re-sorts only when given a different
     * comparator, so choosing this order again while it is active does not refresh the tree.
     */
    private static final CreateDateSorter creationDateSorter = new CreateDateSorter();

    public Object execute(ExecutionEvent event) {
        try {
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
            thoughtViewer.getTree().redraw();
            thoughtViewer.setComparator(creationDateSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
