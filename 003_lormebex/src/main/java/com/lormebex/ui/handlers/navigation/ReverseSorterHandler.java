/*
 * Flips the sort direction of the full thought tree when its current sorter is a ReversibleSorter,
 * then refreshes the tree through its controller. Any other sorter, or none at all, leaves the
 * command without effect.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.sorter.ReversibleSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;

@Deprecated
public class ReverseSorterHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.ReverseSorterCommand"; //$NON-NLS-1$

    public Object execute(final ExecutionEvent event) {
        try {
            TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
            ViewerSorter sorter = thoughtViewer.getSorter();
            // A null sorter or one of another type fails this check, so nothing happens and
            // nothing is reported.
            if (sorter instanceof ReversibleSorter) {
                ((ReversibleSorter) sorter).reverse();
                // reverse() changes the sorter in place, which the viewer does not notice by
                // itself, so this refresh is what reorders the tree.
                Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
            }
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
