/*
 * Collapses the navigator's full thought tree and then refreshes it through its controller,
 * sending a ThoughtDataException from either step to ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class CollapseAllThoughtViewerElementHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.collapseAllThoughtViewerElementsCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) {
        try {
            Activator.getDefault().getThoughtsNavigator().getAllViewer().collapseAll();
            // Runs after the collapse. Both calls share one try block, so if the collapse throws,
            // this refresh is skipped.
            Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
