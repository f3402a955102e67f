/*
 * Moves the thought in the active editor to the trash after a DeleteDialog confirmation. The
 * thought can go with its whole subtree, or alone with its children relinked. execute loads the
 * thought and its child count, closes its editor tree, and then calls either trashThought for the
 * subtree or trashLeafThought for a single node. Both paths take the thought out of the views,
 * change its parent relation and state through the DAOs, save it, and add it back to the views in
 * its TRASH state. Core and data errors are reported and rethrown as ExecutionException.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.DeleteDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

@Deprecated
public class DeleteFormSelectedEditorHandler extends AbstractHandler {

	// TODO not in use => replace with DeleteHandler...
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			long thoughtId = ThoughtUiUtils.getActiveEditorThoughtId();

			Thought thought = DaoProvider.getThoughtDao().selectThought(thoughtId);

			if (thought == null) {
				// A missing thought is reported with a placeholder IllegalArgumentException, and
				// the command is aborted.
				ErrorReporter.reportError("Error", "Thought can't delete - thought not found! ID: " + thoughtId, new IllegalArgumentException(), true);
				throw new ExecutionException("DB Error"); //$NON-NLS-1$
			}

			int numChildren = DaoProvider.getThoughtChildDao().countChildren(thoughtId);

			ThoughtType type = ThoughtType.getThoughtType(thought.getType());
			
			String title = thought.getTitle();
			DeleteDialog dialog = new DeleteDialog(UiHelper.getActiveShell(), title, numChildren, type, thought.getId());

			if (dialog.open() == Window.OK) {

				// The subtree path needs both the confirmation and at least one child. For
				// example, confirming while the count is 0 still takes the leaf path.
				if (dialog.getConfirmed() && numChildren > 0) {
					ThoughtUiUtils.closeThoughtTree(event, thoughtId, true, true);

					trashThought(thought);
				} else {
					ThoughtUiUtils.closeThoughtTree(event, thoughtId, false, true);

					trashLeafThought(thought);
				}
			}

		} catch (ThoughtCoreException coreEx) {
			ErrorReporter.reportError("Core Error", "Can't delete thought element!", coreEx, true);
			throw new ExecutionException("Core Error", coreEx);
		} catch (ThoughtDataException dataEx) {
			ErrorReporter.reportError("DB Error", "Can't delete thought element!", dataEx, true);
			throw new ExecutionException("DB Error", dataEx);
		}

		return null;
	}

	/**
	 * Trashes a thought together with all of its descendants. It removes the thought from the
	 * views, marks the descendants TRASH recursively, cuts the thought's own parent link, saves it
	 * as TRASH and re-adds it to the views. A thought without children is rejected with
	 * ExecutionException, so callers must only use this when children exist.
	 */
	public void trashThought(final Thought thought) throws ExecutionException {
		boolean hasChildren = DaoProvider.getThoughtChildDao().hasChildren(thought.getId());

		if (hasChildren) {

			ThoughtUiUtils.removeThoughtFromViews(thought); // TODO - give warning if attached to open editors?
			trashChildren(thought);

			try {
				// The row that has this thought as its child is deleted, which detaches the
				// trashed subtree root from its former parent.
				DaoProvider.getThoughtChildDao().deleteByChildId(thought.getId());
			} catch (ThoughtDataException dataEx) {
				ErrorReporter.reportError("DB Error", "Can't delete thought child element!", dataEx, true);
				throw new ExecutionException ("Can't scrap thought with children - thought has no children!");
			}

			thought.setState(ThoughtState.TRASH.getValue());
			try {
				DaoProvider.getThoughtDao().updateThought(thought, true);
			} catch (ThoughtDataException dataEx2) {
				throw new ExecutionException("Can't update thought!", dataEx2);
			}			

			ThoughtUiUtils.addThoughtToViews(thought);

		} else {
			throw new ExecutionException("Can't scrap thought with children - thought has no children!");
		}
	}

	/**
	 * Works depth-first. Each child is set to TRASH, its own children are processed before it is
	 * saved, and so the whole subtree ends up in TRASH. Relations inside the subtree stay as they
	 * are. If the children query fails, the error is reported and this level is skipped without
	 * throwing.
	 */
	private void trashChildren(Thought thought) {
		List<Thought> childThoughts = null;
		try {
			childThoughts = DaoProvider.getThoughtChildDao().selectChildren(thought.getId());

		} catch (ThoughtDataException dbEx) {
			ErrorReporter.reportError("DB Error", "Can't retrieve thought children elements!", dbEx, true);
			return;
		}

		for(Thought childThought : childThoughts) {
			childThought.setState(ThoughtState.TRASH.getValue());
			if(DaoProvider.getThoughtChildDao().hasChildren(childThought.getId())) {
				trashChildren(childThought);
				
			}

			DaoProvider.getThoughtDao().updateThought(childThought, true);
		}
		
	}

	/**
	 * Trashes only this thought. relinkChildren first moves its children up or detaches them. Then
	 * the thought's own parent relation is deleted, and its state is set to TRASH and saved. If
	 * the relation lookup fails, the error is reported and the method returns before the state
	 * changes.
	 */
	public void trashLeafThought(Thought thought) {
		ThoughtUiUtils.removeThoughtFromViews(thought);
		
		relinkChildren(thought);
		
		ThoughtChild thoughtChild = null;

		try {
			thoughtChild = DaoProvider.getThoughtChildDao().selectByChildId(thought.getId());

		} catch (ThoughtDataException dbEx) {
			ErrorReporter.reportError("DB Error", "Can't select thought child element!", dbEx, true);
			return;
		}

		if (thoughtChild != null) {
			// The looked-up relation was selected by this thought's id as child, so deleting it
			// removes the link to the thought's parent. A top-level thought has no such row and
			// skips this step.
			DaoProvider.getThoughtChildDao().deleteByChildId(thoughtChild.getChildId());
		}

		thought.setState(ThoughtState.TRASH.getValue());
		DaoProvider.getThoughtDao().updateThought(thought, true);

		ThoughtUiUtils.addThoughtToViews(thought);
		
	}
	
	/**
	 * Applies only when the thought has children. If it also has a parent, every child relation is
	 * pointed at that parent. For example, with A > B > C, trashing B makes C a child of A. If it
	 * has no parent, each child relation is deleted and the children are removed from the views.
	 */
	private void relinkChildren(Thought thought) {
		boolean isChildNode = DaoProvider.getThoughtChildDao().isChild(thought.getId());
		List<ThoughtChild> children = DaoProvider.getThoughtChildDao().selectChildRelations(thought.getId());
		boolean hasChildren = children != null && children.size() > 0;
		
		if(hasChildren && isChildNode) {
			Thought parent = DaoProvider.getThoughtChildDao().selectParent(thought.getId());
			
			for(ThoughtChild child : children) {
				child.setParentId(parent.getId());
				DaoProvider.getThoughtChildDao().updateRelation(child);
				
				Thought grandChild = DaoProvider.getThoughtDao().selectThought(child.getChildId());
				ThoughtUiUtils.moveThoughtInViews(grandChild, parent);
			}
			
		} else if(hasChildren && !isChildNode) {
			for(ThoughtChild child : children) {
				DaoProvider.getThoughtChildDao().deleteByChildId(child.getChildId());
				
				Thought grandChild = DaoProvider.getThoughtDao().selectThought(child.getChildId());
				ThoughtUiUtils.removeThoughtFromViews(grandChild);
			}
		}
	}
	
}
