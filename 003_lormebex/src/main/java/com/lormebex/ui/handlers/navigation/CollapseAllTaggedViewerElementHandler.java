/*
 * Collapses every node of the navigator's tagged tree when its command runs, and shows a
 * ThoughtDataException raised while reaching that viewer through ErrorReporter instead of letting
 * it escape.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class CollapseAllTaggedViewerElementHandler extends AbstractHandler {

    /**
     * Identifier of the command this handler serves; the NON-NLS marker keeps the string out of
     * Eclipse translation checks.
     */
    public static final String COMMAND_ID = "com.lormebex.ui.commands.collapseAllTaggedViewerElementsCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) {
        try {
            Activator.getDefault().getThoughtsNavigator().getTaggedViewer().collapseAll();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't access tagged viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }


}
