/*
 * Placeholder command handler that only tells the user, in an information dialog, that the
 * function is not supported.
 */
package com.lormebex.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Dummy handler - without any functionality.
 * 
 */
public class NoFunctionHandler extends AbstractHandler
{

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent
     * )
     */
    @Override
    public Object execute(ExecutionEvent event)
    {
        // The dialog is parented on the active shell taken from the event, so it appears over the
        // window that issued the command.
        MessageDialog.openInformation(HandlerUtil.getActiveShell(event),"Information","This function is not supported!");
        return null;
    }

}
