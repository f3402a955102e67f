/*
 * Switches the tagged tree to TopTagSorter ordering. Unlike the other sort handlers, it does not
 * ask the tree widget to repaint before setting the comparator.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.TopTagSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ViewerComparator;

public class SortByTopTaggedViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByTopTaggedViewerCommand"; //$NON-NLS-1$


    public Object execute(ExecutionEvent event) {
        try {
            // A new instance on each run, so setComparator sees a change and re-sorts the tagged
            // tree.
            ViewerComparator taggedViewerSorter = new TopTagSorter();

            Activator.getDefault().getThoughtsNavigator().getTaggedViewer().setComparator(taggedViewerSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
