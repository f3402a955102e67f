/*
 * Switches the full thought tree to FreeHandSorter ordering, but only when LicenseChecker reports
 * a license; otherwise it opens a SorryDialog and leaves the tree unchanged.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.handlers.HandlerUtil;

public class SortByFreeHandThoughtViewerHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand"; //$NON-NLS-1$


    public Object execute(ExecutionEvent event) {
        // Unlicensed runs stop at the dialog and do not touch the viewer.
        if (!LicenseChecker.isLicensed()) {
            // The dialog is parented on the shell that was active when the command fired, taken
            // from the event.
            new SorryDialog(HandlerUtil.getActiveShell(event)).open();
        } else {
            try {
                TreeViewer thoughtViewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();

                thoughtViewer.getTree().redraw();
                // A fresh sorter on each run is a different object from the installed one, so
                // setComparator re-sorts every time.
                thoughtViewer.setComparator(new FreeHandSorter());
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return null;
    }


}
