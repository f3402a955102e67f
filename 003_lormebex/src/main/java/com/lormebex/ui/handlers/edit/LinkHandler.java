package com.lormebex.ui.handlers.edit;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Handler for the link command. Currently does nothing.
 * 
 */
public class LinkHandler extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent event)
    {
        // Always returns null and has no effect.
        return null;
    }

}
