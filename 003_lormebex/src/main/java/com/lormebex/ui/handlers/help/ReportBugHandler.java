/*
 * Opens the bug-report page by passing a URL from the message bundle to the operating system's
 * default program.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Handler opening the "Report Bug" page.
 * 
 */
public class ReportBugHandler extends AbstractHandler
{

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(final ExecutionEvent event)
    {
        // The URL comes from the localized messages.
        Program.launch(Messages.ReportBugHandler_URL0);
        return null;
    }

}
