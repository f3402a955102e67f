/*
 * Moves the selected thought to the trash after a DeleteDialog confirmation, either with its
 * subtree or alone with its children relinked. execute gathers the affected project ancestors
 * before anything changes, then calls trashThought or trashLeafThought, and afterwards refreshes
 * those projects' charts. Each state change is saved through the thought DAO and recorded with a
 * ChangeBuilder stateChanged entry, and the trashed thought's sort indexes are deleted. In the
 * leaf path, the sort indexes under the receiving parent are also shifted. Core and data errors
 * are reported and rethrown as ExecutionException.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.DeleteDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtSaver;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

public class DeleteHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			long thoughtId = ThoughtUiUtils.getSelectedThoughtId(event, false);

			Thought thought = DaoProvider.getThoughtDao().selectThought(thoughtId);

			// If the selection no longer resolves to a stored thought, the command ends silently.
			if (thought == null) {
				return null;
			}

			int numChildren = DaoProvider.getThoughtChildDao().countChildren(thoughtId);

			ThoughtType type = ThoughtType.getThoughtType(thought.getType());
			
			String title = thought.getTitle();
			DeleteDialog dialog = new DeleteDialog(UiHelper.getActiveShell(), title, numChildren, type, thoughtId);

			if (dialog.open() == Window.OK) {
				boolean deleteChildren = dialog.getConfirmed();

				// Collect project ancestors BEFORE deletion (for chart refresh)
				List<ThoughtProject> affectedProjects = new ArrayList<>();
				// Ancestors are gathered only for tasks and projects. For any other type the list
				// stays empty.
				if (thought instanceof ThoughtTask || thought instanceof ThoughtProject) {
					ThoughtUiUtils.collectProjectAncestors(affectedProjects, thought);
				}

				// The subtree path needs the dialog confirmation and at least one child. A
				// confirmed delete with zero children goes through trashLeafThought.
				if (deleteChildren && numChildren > 0) {
					ThoughtUiUtils.closeThoughtTree(event, thoughtId, true, true);
					trashThought(thought);
				} else {
					ThoughtUiUtils.closeThoughtTree(event, thoughtId, false, true);
					trashLeafThought(thought);
				}

				// Refresh parent project charts to reflect the deletion
				ThoughtSaver.refreshProjectCharts(affectedProjects);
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
	 * Trashes the thought and all of its descendants. It takes the thought out of the views, marks
	 * every descendant TRASH, deletes the thought's parent link and its sort indexes, then saves
	 * it as TRASH and re-adds it to the views. Without children it throws ExecutionException.
	 */
	public void trashThought(final Thought thought) throws ExecutionException {
		boolean hasChildren = DaoProvider.getThoughtChildDao().hasChildren(thought.getId());

		if (hasChildren) {

			ThoughtUiUtils.removeThoughtFromViews(thought); // TODO - give warning if attached to open editors?
			trashChildren(thought);

			try {
				DaoProvider.getThoughtChildDao().deleteByChildId(thought.getId());
			} catch (ThoughtDataException dataEx) {
				ErrorReporter.reportError("DB Error", "Can't delete thought child element!", dataEx, true);
				throw new ExecutionException ("Can't scrap thought with children - thought has no children!");
			}

			// Delete sort indexes of the trashed thought
			SortIndexHelper.deleteSortIndexes(Long.valueOf(thought.getId()));

			thought.setState(ThoughtState.TRASH.getValue());
			try {
				DaoProvider.getThoughtDao().updateThought(thought, true);
				// The stateChanged record is created only after updateThought succeeds. If the
				// update throws, no change entry is written for the root.
				new ChangeBuilder(thought).stateChanged(ThoughtState.TRASH);
			} catch (ThoughtDataException dataEx2) {
				throw new ExecutionException("Can't update thought!", dataEx2);
			}			

			ThoughtUiUtils.addThoughtToViews(thought);

		} else {
			throw new ExecutionException("Can't scrap thought with children - thought has no children!");
		}
	}

	/**
	 * Depth-first walk. Each descendant is set to TRASH, saved after its own children, and given
	 * its own stateChanged record. Only the root's sort indexes are deleted, in trashThought. A
	 * failed children query is reported, and that level is skipped.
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
			new ChangeBuilder(childThought).stateChanged(ThoughtState.TRASH);
		}
		
	}

	/**
	 * Trashes a single node. relinkChildren runs first, while the thought still has its parent
	 * relation, because it looks up that parent. After that, the thought's own relation and sort
	 * indexes are removed, and the thought is saved as TRASH with a change record.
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
			DaoProvider.getThoughtChildDao().deleteByChildId(thoughtChild.getChildId());
		}

		// Delete sort index of the trashed thought
		SortIndexHelper.deleteSortIndexes(Long.valueOf(thought.getId()));

		thought.setState(ThoughtState.TRASH.getValue());
		DaoProvider.getThoughtDao().updateThought(thought, true);
		new ChangeBuilder(thought).stateChanged(ThoughtState.TRASH);

		ThoughtUiUtils.addThoughtToViews(thought);
	}
	
	/**
	 * Moves the children up one level when the thought has a parent (A > B > C becomes A > C when
	 * B is trashed). When the thought is top-level, its child relations are deleted and the
	 * children are removed from the views. Without children nothing changes.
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
		
		// Renumber sort indexes of children that were reparented
		if(hasChildren) {
			// The thought's own relation still exists at this point, so selectParent finds the
			// parent that received the children. For a top-level thought the parent is null and
			// NO_PARENT_ID is used. The thought found under that parent for this user is the one
			// passed to shiftSortIndexes.
			Thought parent = DaoProvider.getThoughtChildDao().selectParent(thought.getId());
			long userId = PreferenceAccessor.getInstance().getUserId();
			Thought topParentThought = DaoProvider.getThoughtDao().selectThoughtByParent(
				parent != null ? parent.getId() : Thought.NO_PARENT_ID, userId);
			if(topParentThought != null) {
				// The number of moved children is passed as the shift. For example, three relinked
				// children pass 3. The returned map of id to index is then applied to the views.
				Map<Long, Long> updates = SortIndexHelper.shiftSortIndexes(topParentThought, children.size());
				ThoughtUiUtils.updateSortIndexes(updates, null);
				ThoughtUiUtils.refreshNavigatorTree();
			}
		}
	}

}
