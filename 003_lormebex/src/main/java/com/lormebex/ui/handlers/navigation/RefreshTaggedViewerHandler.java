/*
 * Refreshes the navigator's tagged tree through its controller rather than through the viewer, and
 * reports a ThoughtDataException from that call with ErrorReporter.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class RefreshTaggedViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.refreshTaggedViewerCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) {
        try {
            // Only the tagged controller is refreshed; the full thought tree is left as it is.
            Activator.getDefault().getThoughtsNavigator().getTaggedController().refresh();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't refresh navigation tree!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
