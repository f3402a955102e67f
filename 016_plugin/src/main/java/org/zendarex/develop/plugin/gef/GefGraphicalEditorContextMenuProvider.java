/*
 * Builds the right-click menu for a GEF viewer from an ActionRegistry supplied at construction.
 * The standard GEF groups are created first. Undo and redo then go into the undo group, save into
 * the save group and copy into the copy group.
 */
package org.zendarex.develop.plugin.gef;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

public class GefGraphicalEditorContextMenuProvider extends
		ContextMenuProvider {

	private ActionRegistry actionRegistry;

	public GefGraphicalEditorContextMenuProvider(EditPartViewer viewer,
			ActionRegistry registry) {

		super(viewer);

		setActionRegistry(registry);
	}

	@Override
	public void buildContextMenu(IMenuManager menuManager) {

		// The groups must exist before appendToGroup runs, because JFace rejects a group id that
		// is not in the menu.
		GEFActionConstants.addStandardActionGroups(menuManager);

		// Every action is looked up by its ActionFactory id, so the registry must hold actions
		// under those ids when the menu is built.
		menuManager.appendToGroup(GEFActionConstants.GROUP_UNDO,

				getActionRegistry().getAction(ActionFactory.UNDO.getId()));

		menuManager.appendToGroup(GEFActionConstants.GROUP_UNDO,

				getActionRegistry().getAction(ActionFactory.REDO.getId()));

		menuManager.appendToGroup(GEFActionConstants.GROUP_SAVE,

				getActionRegistry().getAction(ActionFactory.SAVE.getId()));

		menuManager.appendToGroup(GEFActionConstants.GROUP_COPY,

				getActionRegistry().getAction(ActionFactory.COPY.getId()));

	}

	public ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	public void setActionRegistry(ActionRegistry actionRegistry) {
		this.actionRegistry = actionRegistry;
	}
}
