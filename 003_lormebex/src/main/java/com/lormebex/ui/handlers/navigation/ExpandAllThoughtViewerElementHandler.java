/*
 * Expands the navigator's full thought tree and then refreshes it through its controller; a
 * ThoughtDataException from either call is reported rather than rethrown.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class ExpandAllThoughtViewerElementHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.expandAllThoughtViewerElementsCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) {
        try {
            Activator.getDefault().getThoughtsNavigator().getAllViewer().expandAll();
            // Skipped when expandAll throws, since both calls sit in the same try block; the
            // tagged-tree expand handler does no such refresh.
            Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
