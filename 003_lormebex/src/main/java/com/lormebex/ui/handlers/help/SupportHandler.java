/*
 * Opens the support web site, whose URL comes from the message bundle, in the system's default
 * program.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Handler for opening the support web site.
 * 
 */
public class SupportHandler extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent event)
    {
        Program.launch(Messages.SupportHandler_URL0);
        return null;
    }

}
