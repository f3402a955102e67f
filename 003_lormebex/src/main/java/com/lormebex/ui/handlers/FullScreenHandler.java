/*
 * Switches the active shell between full-screen and normal mode each time the command runs.
 */
package com.lormebex.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler toggles full screen.
 * 
 */
public class FullScreenHandler extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent event)
    {
        Shell shell=HandlerUtil.getActiveShell(event);
        // When there is no active shell, the command does nothing.
        if(shell!=null)
        {
            shell.setFullScreen(!shell.getFullScreen());
        }

        return null;
    }

}
