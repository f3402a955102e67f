/*
 * Opens the About dialog over the active shell whenever the command runs.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.ui.dialog.AboutDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Opens the About dialog.
 * 
 */
public class AboutHandler extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent event)
    {
        // The parent shell comes from UiHelper, not from the event.
        new AboutDialog(UiHelper.getActiveShell()).open();
        return null;
    }
}
