/*
 * Minifies the JavaScript of every editable node selected in the project view with the YUI
 * compressor and overwrites each node's editable file with the result. Open editors are saved
 * first so that pending edits are compressed. Any exception is logged and stops the loop, so the
 * nodes after a failing one are left untouched.
 */
package cyderix.views.actions;

import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.views.CyderixProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

public class CompressAction extends Action {
    CyderixProjectView projectView;

    public CompressAction(CyderixProjectView projectView) {
        this.projectView = projectView;
        setText("Compress");
        setToolTipText("Compress");
        setImageDescriptor(Activator.getImageDescriptor("icons/compress.png"));
    }

    @Override
    public void run() {
        try {
            ISelection selection = projectView.getViewer().getSelection();
            @SuppressWarnings("rawtypes")
            List treeList = ((IStructuredSelection) selection).toList();
            // Selected items that are not editable nodes are skipped.
            for (Object obj : treeList) {
                if (obj instanceof IEditableNode) {
                    IEditableNode n = (IEditableNode) obj;
                    Project p = projectView.getProject();
                    IProject ip = ResourcesPlugin.getWorkspace().getRoot()
                            .getProject(p.getName());
                    IWorkbench wb = PlatformUI.getWorkbench();
                    IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
                    IWorkbenchPage page = window.getActivePage();
                    // Passing true asks the user to confirm saving dirty editors. The content read
                    // next then includes their edits.
                    page.saveAllEditors(true);
                    String scriptText = n.getCurrentContent(ip);
                    StringReader in = new StringReader(scriptText);
                    // Warnings are dropped and errors are logged with line and offset.
                    // runtimeError returns an exception for Rhino to throw, which reaches the
                    // outer catch.
                    JavaScriptCompressor cmp = new JavaScriptCompressor(in,
                            new ErrorReporter() {

                                @Override
                                public void warning(String message,
                                        String sourceName, int line,
                                        String lineSource, int lineOffset) {
                                }

                                @Override
                                public EvaluatorException runtimeError(
                                        String message, String sourceName,
                                        int line, String lineSource,
                                        int lineOffset) {
                                    return new EvaluatorException(message);
                                }

                                @Override
                                public void error(String message,
                                        String sourceName, int line,
                                        String lineSource, int lineOffset) {
                                    Console.error(message + " at line["
                                            + line + "][" + lineOffset
                                            + "]:" + lineSource);
                                }
                            });
                    StringWriter out = new StringWriter();
                    // Breaks output lines after about 180 characters. munge false keeps local
                    // variable names, and optimizations stay enabled.
                    int linebreakpos = 180;
                    boolean munge = false;
                    boolean verbose = false;
                    boolean preserveAllSemiColons = false;
                    boolean disableOptimizations = false;
                    cmp.compress(out, linebreakpos, munge, verbose,
                            preserveAllSemiColons, disableOptimizations);
                    // Replaces the node's file content with the compressed text.
                    FileUtil.saveFile(n.getEditableFile(ip), out.toString(),
                            null);
                }
            }
        } catch (Exception e) {
            Console.error(e);
        }

    }

}
