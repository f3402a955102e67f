/*
 * Opens the purchase dialog, parented on the active shell, whenever the command runs.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.ui.dialog.BuyLormeBexDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Opens the "Buy Sorting Thoughts" dialog.
 * 
 */
public class BuyLormeBexHander extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent event)
    {
        // A new dialog is created on every run.
        new BuyLormeBexDialog(UiHelper.getActiveShell()).open();
        return null;
    }

}
