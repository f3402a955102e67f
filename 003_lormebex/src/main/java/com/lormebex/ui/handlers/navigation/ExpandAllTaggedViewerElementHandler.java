/*
 * Expands every node of the navigator's tagged tree when its command runs. A ThoughtDataException
 * raised while reaching the viewer is shown through ErrorReporter rather than thrown to the
 * caller.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class ExpandAllTaggedViewerElementHandler extends AbstractHandler {

    /**
     * Identifier of the command bound to this handler; marked NON-NLS so it is not flagged for
     * translation.
     */
    public static final String COMMAND_ID = "com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) {
        try {
            Activator.getDefault().getThoughtsNavigator().getTaggedViewer().expandAll();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access tagged viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
