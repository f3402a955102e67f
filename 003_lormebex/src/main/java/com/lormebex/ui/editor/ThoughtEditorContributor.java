/*
 * Action bar contributor for the multi-page thought editor: on each page switch it clears the
 * global action handlers, hides the menu manager and refreshes the bars, so no page adds its own
 * handlers there.
 */
package com.lormebex.ui.editor;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.ITextEditor;

public class ThoughtEditorContributor extends MultiPageEditorActionBarContributor {

	protected IAction getEditorAction(final ITextEditor editor, String actionId) {
		// Returns null for a null editor instead of throwing.
		return editor == null ? null : editor.getAction(actionId);
	}

	@Override
	public void setActivePage(final IEditorPart part) {
		final IActionBars actionBars = getActionBars();
		actionBars.clearGlobalActionHandlers();
		actionBars.getMenuManager().setVisible(false);
		actionBars.updateActionBars();
	}
}
