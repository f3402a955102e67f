/*
 * Supplies the action bars for the multi-page version editor. Whenever a page becomes active, it
 * removes all global action handlers and hides the editor's menu contributions.
 */
package com.lormebex.ui.editorversion;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.ITextEditor;

public class ThoughtVersionEditorContributor extends MultiPageEditorActionBarContributor
{


    /**
     * Creates a multi-page contributor.
     */
    public ThoughtVersionEditorContributor()
    {
        super();
    }

    protected IAction getEditorAction(ITextEditor editor,
            String actionID)
    {
        // A null editor yields null rather than an exception, so callers can pass an editor
        // without checking it first.
        return (editor == null ? null : editor.getAction(actionID));
    }

    /*
     * (non-JavaDoc) Method declared in
     * MultiPageEditorActionBarContributor.
     */

    public void setActivePage(IEditorPart part)
    {
        IActionBars actionBars=getActionBars();
        // The handlers are cleared before updateActionBars so that the removal shows up in the
        // workbench.
        actionBars.clearGlobalActionHandlers();
        actionBars.getMenuManager()
                .setVisible(false);
        actionBars.updateActionBars();

    }

}
