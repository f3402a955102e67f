package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Handler to check for new updates.
 * 
 */
public class CheckUpdateHandler extends AbstractHandler
{

    /**
     * <i>?stVersion=</i> constant.
     */
    private static final String VERSION_QUERY="?stVersion=";

    /**
     * <i>&stOS=</i> constant.
     */
    private static final String OS_QUERY="&stOS=";

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.
     * ExecutionEvent )
     */

    public Object execute(final ExecutionEvent event)
    {
        // Builds the base URL plus query, e.g. base + "?stVersion=2.1.0&stOS=WIN".
        String urlToOpen=Messages.CheckUpdateHandler_0+VERSION_QUERY+getVersion()+OS_QUERY+getOsName();
        // Hands the URL to the system browser; no result is checked.
        Program.launch(urlToOpen);

        return null;
    }

    /**
     * @return Version string
     */
    private String getVersion()
    {
        // Fixed string; it must be kept in step with each release by hand.
        return "2.1.0"; //$NON-NLS-1$
    }

    /**
     * @return Current OS.
     */
    private String getOsName()
    {
        // Any non-Mac system, Linux included, is reported as WIN.
        String name="WIN"; // suppose windows in default //$NON-NLS-1$
        if(UiHelper.isMac())
        {
            name="OSX"; //$NON-NLS-1$
        }

        return name;
    }

}
