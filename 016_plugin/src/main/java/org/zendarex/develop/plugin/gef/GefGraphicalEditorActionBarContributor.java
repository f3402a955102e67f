/*
 * Contributes an editor's actions to the workbench. buildActions registers each retarget action
 * under an id, and the toolbar and View menu then fetch them with getAction by that same id.
 * Adding an item to the toolbar or menu therefore needs a matching registration in buildActions
 * first.
 */
package org.zendarex.develop.plugin.gef;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class GefGraphicalEditorActionBarContributor extends
		ActionBarContributor {

	/**
	 * Undo, redo, save, copy and the view toggles are registered as retarget actions here. Their
	 * handlers must be provided by the editor's action registry.
	 */
	@Override
	protected void buildActions() {

		// UndoRetargetAction and RedoRetargetAction carry the ActionFactory UNDO and REDO ids,
		// which the toolbar lookup below depends on.
		addRetargetAction(new UndoRetargetAction());

		addRetargetAction(new RedoRetargetAction());

		addRetargetAction(new RetargetAction(ActionFactory.SAVE.getId(), "Save"));
		addRetargetAction(new RetargetAction(ActionFactory.COPY.getId(), "Copy"));

		// AS_CHECK_BOX gives these GEF toggles a checked state that follows the handler the active
		// editor supplies for each id.
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_RULER_VISIBILITY, "Ruler", IAction.AS_CHECK_BOX));
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY, "Snap to Geometry", IAction.AS_CHECK_BOX));
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY, "Grid", IAction.AS_CHECK_BOX));
	}

	@Override
	protected void declareGlobalActionKeys() {
	}

	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {

		// Only undo, redo, save and copy go on the toolbar. The three toggles appear only in the
		// View menu.
		toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add(getAction(ActionFactory.REDO.getId()));
		toolBarManager.add(getAction(ActionFactory.SAVE.getId()));
		toolBarManager.add(getAction(ActionFactory.COPY.getId()));
	}

	@Override
	public void contributeToMenu(IMenuManager menuManager) {
			super.contributeToMenu(menuManager);
			
			// The View submenu is added after the inherited menu contributions and holds the three
			// toggle actions.
			MenuManager viewMenuManager = new MenuManager("View");
			viewMenuManager.add(getAction(GEFActionConstants.TOGGLE_RULER_VISIBILITY));
			viewMenuManager.add(getAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY));
			viewMenuManager.add(getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
			menuManager.add(viewMenuManager);
	}
}
