/*
 * Copies the selected thought under a name chosen in a DuplicateDialog. The copy can optionally
 * keep the original parent, include a recursive copy of the subtree, and include the attachments.
 * execute checks for a parent, children and attachments to decide what the dialog offers and how
 * tall it is, then passes the user's choices to duplicateThought. duplicateThought inserts the
 * clone, links it, copies children and attachments, computes sort indexes, opens the copy, and
 * refreshes the tree and charts. Each inserted thought and attachment gets its own ChangeBuilder
 * record.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.DuplicateDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtSaver;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class DuplicateHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			long thoughtId = ThoughtUiUtils.getSelectedThoughtId(event, true);

			Thought thought = DaoProvider.getThoughtDao().selectThought(thoughtId);

			if(thought == null) {
				return null;
			}
			
			boolean hasParent = DaoProvider.getThoughtChildDao().isChild(thought.getId());
			boolean hasChildren = DaoProvider.getThoughtChildDao().hasChildren(thought.getId());
			// The children flag is passed in so that subthoughts are scanned only when the thought
			// has any.
			boolean hasAttachments = hasAttachments(thought.getId(), hasChildren);
			
			int height = computeDialogHeight(hasParent, hasChildren, hasAttachments);

			DuplicateDialog dialog = new DuplicateDialog(HandlerUtil.getActiveShell(event), thought.getTitle(), hasChildren, hasParent, hasAttachments, height);

			if(dialog.open() == Window.OK) {
				String newTitle = dialog.getNewName();

				// The dialog's first checkbox controls copying children, the version checkbox
				// controls keeping the parent link, and the second checkbox controls copying
				// attachments.
				boolean copyChildren = dialog.getFirstChecked();
				boolean connectToOriginalParent = dialog.getVersionChecked();
				boolean copyAttachments = dialog.getSecondChecked();
				
				duplicateThought(newTitle, thought, connectToOriginalParent, copyChildren, hasParent, copyAttachments);
			}

		} catch (ThoughtCoreException coreEx) {
			ErrorReporter.reportError("Core Error", "Can't duplicate thought!", coreEx, true);
			throw new ExecutionException("Core Error", coreEx);
		} catch (ThoughtDataException dataEx) {
			ErrorReporter.reportError("DB Error", "Can't duplicate thought!", dataEx, true);
			throw new ExecutionException("DB Error", dataEx);
		}

		return null;
	}

	/**
	 * Returns true when the thought itself has attachments. Otherwise, if it has children, it
	 * returns true when any node from selectChildNodes has an attachment, and the loop stops at
	 * the first hit. Without children, only the thought itself is counted.
	 */
	private boolean hasAttachments(long thoughtId, boolean hasChildren) {
		boolean hasAttachments = false;
		AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
		
		long attachmentCount = attachmentDao.countAttachments(thoughtId);
		if(attachmentCount > 0) {
			hasAttachments = true;
		} else if(hasChildren) {
			// Check if ANY subthoughts have attachments 
			List<Thought> childThoughtsNodes = DaoProvider.getThoughtChildDao().selectChildNodes(thoughtId);
			for(Thought childThought : childThoughtsNodes) {
				attachmentCount = attachmentDao.countAttachments(childThought.getId());
				if(attachmentCount > 0) {
					hasAttachments = true;
					break;
				}
			}
		}
		
		return hasAttachments;
	}
	
	/**
	 * Returns the new thought's id. If the title is null or empty, it returns -1 and nothing is
	 * inserted. The created record is built from the row read back by its new id. Children are
	 * copied before the sort indexes are calculated and before the copy is opened.
	 */
	public long duplicateThought(String thoughtTitle, Thought thought,
			boolean connectToOriginalParent, boolean copyChildren, boolean hasParent, boolean copyAttachments) {

		long id = -1;

		if(thoughtTitle != null && thoughtTitle.length() > 0) {
			Thought newThought = thought.clone(thoughtTitle);
			id = DaoProvider.getThoughtDao().insertThought(newThought);
			new ChangeBuilder(DaoProvider.getThoughtDao().selectThought(id)).created();

			// 1: Connect thought to parent, if necessary
			if(hasParent && connectToOriginalParent) {
				Thought parentThought = DaoProvider.getThoughtChildDao().selectParent(thought.getId());
				ThoughtChild thoughtChild = new ThoughtChild();
				thoughtChild.setChildId(id);
				thoughtChild.setParentId(parentThought.getId());
				DaoProvider.getThoughtChildDao().insertRelation(thoughtChild);
			}

			// 2: Duplicate children (recursively), if necessary
			if(copyChildren) {
				duplicateChildren(thought.getId(), id, copyAttachments);
			}

			// Calculate sort indexes for new thought
			Map<Long, Long> sortUpdates = SortIndexHelper.calculateSortIndexes(Long.valueOf(id));

			// 3: Open duplicate
			Thought insertedThought = DaoProvider.getThoughtDao().selectThought(id);
			
			// 3.1: Copy attachments
			if(copyAttachments) {
				// Only the top thought's attachments are copied here. Each copied child copies its
				// own attachments inside duplicateChildren.
				copyAttachments(thought, insertedThought);
			}
			
			// The views and charts get the thought returned by openThoughtAsync, not
			// insertedThought.
			Thought refreshedThought = UiHelper.openThoughtAsync(insertedThought);
			
			// 4: refresh the views (tree, chart)
			ThoughtUiUtils.addThoughtToViews(refreshedThought);
			ThoughtUiUtils.updateSortIndexes(sortUpdates, null);
			ThoughtUiUtils.refreshNavigatorTree();
			ThoughtSaver.refreshCharts(refreshedThought);
		}
		
		return id;
	}

	/**
	 * Each copy is a new Attachment stamped with the current time. It takes the description,
	 * filename, payload, size and collection from the source and is bound to the target thought's
	 * id. Every inserted copy adds an attachmentAdded record to the target.
	 */
	private void copyAttachments(Thought sourceThought, Thought targetThought) {
		AttachmentDao dao = DaoProvider.getAttachmentDao();
		List<Attachment> attachments = dao.selectAttachments(sourceThought.getId());
		
		for(Attachment attachment : attachments) {
			Attachment copy = new Attachment();
			
			Timestamp date = new Timestamp(System.currentTimeMillis());
			copy.setAttachedDate(date);
			copy.setDescription(attachment.getDescription());
			copy.setFilename(attachment.getFilename());
			copy.setPayload(attachment.getPayload());
			copy.setSize(attachment.getSize());
			copy.setThoughtId(targetThought.getId());
			copy.setCollectionId(attachment.getCollectionId());
			
			dao.insertAttachment(copy);
			new ChangeBuilder(targetThought).attachmentAdded(copy);
		}
	}

	/**
	 * Copies the subtree depth-first. For example, if P has children C1 and C2 and C1 has a child
	 * G, the result is C1' with G' under it, plus C2', all under the new P. A failed insert is
	 * reported and that child is skipped, but its siblings are still copied. The parent's
	 * childAdded entry for each copy is recorded only after that copy's own subtree is done.
	 */
	private void duplicateChildren(long sourceId, long targetId, boolean copyAttachments) {
		Thought targetThought = DaoProvider.getThoughtDao().selectThought(targetId);
		ChangeBuilder builder = new ChangeBuilder(targetThought);
		ThoughtChildDao dao = DaoProvider.getThoughtChildDao();
		List<Thought> childrenOfOriginalThought = dao.selectChildren(sourceId);

		for(Thought childThought : childrenOfOriginalThought) {

			Thought newChildThought = childThought.clone(childThought.getTitle());
			// The sort index is set from the original so the copied children keep their order.
			newChildThought.setSortIndex(childThought.getSortIndex());

			try {
				long newChildThoughtId = DaoProvider.getThoughtDao().insertThought(newChildThought);
				Thought newCreatedThought = DaoProvider.getThoughtDao().selectThought(newChildThoughtId);
				new ChangeBuilder(newCreatedThought).created();
				
				// Create relation
				ThoughtChild newParentChildRelation = new ThoughtChild();
				newParentChildRelation.setChildId(newChildThoughtId);
				newParentChildRelation.setParentId(targetId);
				DaoProvider.getThoughtChildDao().insertRelation(newParentChildRelation);
				
				// Copy attachments - recursively without asking
				if(copyAttachments) {
					copyAttachments(childThought, newCreatedThought);
				}

				// Copy children - recursively without asking
				if(dao.hasChildren(childThought.getId())) {
					duplicateChildren(childThought.getId(), newChildThoughtId, copyAttachments);
				}
				
				builder.childAdded(newCreatedThought.getMobileThoughtId());

			} catch (ThoughtDataException dbEx) {
				ErrorReporter.reportError("DB Error", "Can't insert child thought with title: " + childThought.getTitle(), dbEx, true);
				continue;
			}
		}
	}
	
	/**
	 * The height starts at 160. It adds 20 when any option applies, 20 more when exactly two
	 * apply, and 45 when all three apply. Examples: none gives 160, one gives 180, children and
	 * attachments gives 200, and all three give 225.
	 */
	private int computeDialogHeight(boolean hasParent, boolean hasChildren, boolean hasAttachments) {
		int height = 160;
		
		if(hasChildren || hasAttachments || hasParent) {
			height += 20;
		}
		
		if((hasChildren && hasAttachments && !hasParent) || 
				(hasChildren && hasParent && ! hasAttachments) || 
				(hasParent && hasAttachments && ! hasChildren) )  {
			height += 20;
		}
		
		if(hasChildren && hasAttachments && hasParent) {
			height += 45;
		}
		
		return height;
	}
	
}
