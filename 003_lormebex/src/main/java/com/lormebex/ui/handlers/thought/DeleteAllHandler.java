/*
 * Permanently deletes the current user's trashed thoughts after the user confirms. It loads the
 * user's thoughts in TRASH state and opens a dialog showing how many there are. On OK it closes
 * each trashed thought's editor tree, calls the thought and tag DAO deletes for the user, and then
 * refreshes the navigator trees. A data error is shown to the user and rethrown as
 * ExecutionException.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.DeleteAllDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class DeleteAllHandler extends AbstractHandler {

	public static final String COMMAND_ID = "com.lormebex.ui.commands.deleteAllCommand"; //$NON-NLS-1$

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			long userId = PreferenceAccessor.getInstance().getUserId();
			
			List<Thought> trashThoughts = DaoProvider.getThoughtDao().selectThoughtsByState(ThoughtState.TRASH, userId);
						
			// A null result or an empty trash ends the command without opening any dialog.
			if(trashThoughts != null && trashThoughts.size() > 0) {
				Shell shell = UiHelper.getActiveShell();
				
				DeleteAllDialog dialog = new DeleteAllDialog(shell, trashThoughts.size());
				if(dialog.open() == Window.OK) {
					for(Thought thought : trashThoughts) {
						// Each trashed thought's editor tree is closed by id before the database
						// delete runs.
						ThoughtUiUtils.closeThoughtTree(event, thought.getId(), false, false);
					}
					
					// Both deletes take only the user id, so the DAO decides which rows they
					// remove.
					DaoProvider.getThoughtDao().deleteThoughts(userId);
					DaoProvider.getTagDao().deleteTags(userId);
					
					// The navigator trees, the emptied trash among them, are refreshed only after both deletes, so they never
					// show a half-finished state.
					Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
					Activator.getDefault().getThoughtsNavigator().getTaggedController().refresh();
					Activator.getDefault().getThoughtsNavigator().ensureTrashViewer();
				}
			}
			
		} catch (ThoughtDataException dataEx) {
			// The failure is shown to the user and also rethrown, so the command framework sees
			// the command as failed.
			ErrorReporter.reportError("DB Error", "Can't delete all trash thoughts!", dataEx, true);
			throw new ExecutionException ("DB Error", dataEx);
		}
		
		return null;
	}

}
