/*
 * Selects the node for the thought open in the active editor in the full thought tree, makes it
 * visible and expands it one level. Data flows from the event's active editor to its input, then
 * to its thought id, which is looked up in the ThoughtGroup that serves as the viewer's input. Any
 * missing link along that path ends the command quietly; only a ThoughtDataException from the
 * navigator lookup is reported.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.navigator.model.ThoughtGroup;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class SelectActiveThoughtViewerElementHandler extends AbstractHandler {
    public static final String COMMAND_ID = "com.lormebex.ui.commands.selectActiveThoughtViewerElementsCommand"; //$NON-NLS-1$

    public Object execute(final ExecutionEvent event) {
        // Stays null when there is no event or no active editor, so the instanceof test below
        // fails and all work is skipped.
        IEditorInput editorInput = null;
        if (event != null) {
            IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);
            if (activeEditor != null) {
                editorInput = activeEditor.getEditorInput();
            }
        }
        if (editorInput instanceof ThoughtEditorInput) {
            ThoughtEditorInput thoughtEditorInput = (ThoughtEditorInput) editorInput;
            try {
                TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
                if (viewer != null) {
                    Object viewerInput = viewer.getInput();
                    if (viewerInput instanceof ThoughtGroup) {
                        ThoughtGroup thoughtGroup = (ThoughtGroup) viewerInput;
                        // Returns null when the id matches no node under the viewer's input, and
                        // then the selection is left unchanged.
                        ThoughtGroup selectedThought = thoughtGroup.findById(thoughtEditorInput.getThoughtId());
                        if (selectedThought != null) {
                            ISelection selection = new StructuredSelection(selectedThought);
                            // The true flag asks JFace to make the selected node visible in the
                            // tree.
                            viewer.setSelection(selection, true);
                            viewer.refresh();
                            // Level 1 opens only the direct children of the selected thought, not
                            // deeper descendants.
                            viewer.expandToLevel(selectedThought, 1);
                        }
                    }
                }
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Can't access thought viewer!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
            }

        }

        return null;
    }


}
