/*
 * Switches the full thought tree to NameSorter ordering. The tree widget is repainted before the
 * new comparator is installed, and a ThoughtDataException is reported through ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.NameSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class SortByNameThoughtViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByNameThoughtViewerCommand"; //$NON-NLS-1$


    public Object execute(ExecutionEvent event)
    {
        try {
            // Created on each run, so it is a different object from the installed comparator and
            // setComparator re-sorts the tree every time.
            ViewerComparator thoughtViewerSorter = new NameSorter();
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
            thoughtViewer.getTree().redraw();
            thoughtViewer.setComparator(thoughtViewerSorter);
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
