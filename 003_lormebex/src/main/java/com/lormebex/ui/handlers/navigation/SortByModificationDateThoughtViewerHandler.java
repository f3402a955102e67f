/*
 * Switches the full thought tree to ordering by modification date. It asks the tree widget to
 * repaint before installing the comparator and reports a ThoughtDataException through
 * ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

public class SortByModificationDateThoughtViewerHandler extends AbstractHandler {


    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByModificationDateThoughtViewerCommand"; //$NON-NLS-1$

    /**
     * Static and reused across runs. A second activation while this order is active hands
     * setComparator the same object, which JFace treats as no change, so the tree is not
     * re-sorted.
     */
    private static final ModificationDateSorter modificationDateSorter = new ModificationDateSorter();

    public Object execute(ExecutionEvent event) {
        try {
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
            thoughtViewer.getTree().redraw();
            thoughtViewer.setComparator(modificationDateSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
