/*
 * Refreshes the navigator's full thought tree through its controller. A ThoughtDataException from
 * the lookup or the refresh is reported through ErrorReporter with the same message the
 * tagged-tree refresh uses.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class RefreshThoughtViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.refreshThoughtViewerCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) {
        try {
            // The tagged tree is not touched by this command.
            Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't refresh navigation tree!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
