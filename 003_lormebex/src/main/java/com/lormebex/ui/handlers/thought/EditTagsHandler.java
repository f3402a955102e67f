/*
 * Edits the tags of the thought open in the active editor through a dialog prefilled with its
 * current tag names. Nothing happens unless the active editor holds a ThoughtEditorInput. Without
 * a license, a SorryDialog is shown instead. On OK it stores the new tag set, refreshes and saves
 * the thought, records a tagsChanged entry, and refreshes the editor's tag section and the
 * navigator's tag tree. Data errors are reported but not rethrown, so the command still returns
 * normally.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.ThoughtEditorPart;
import com.lormebex.ui.content.widgets.TagSection;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.TagEditDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditTagsHandler extends AbstractHandler {

	public static final String COMMAND_ID = "com.lormebex.ui.commands.EditTagsCommand"; //$NON-NLS-1$

	@Override
	public Object execute(final ExecutionEvent event) {
		IEditorPart currentEditor = UiHelper.getActiveEditor();

		if(currentEditor != null) {
			IEditorInput input = currentEditor.getEditorInput();
			if(input instanceof ThoughtEditorInput) {

				// The license check comes after the editor check, so the SorryDialog appears only
				// when a thought editor is active.
				if (!LicenseChecker.isLicensed()) {
					new SorryDialog(HandlerUtil.getActiveShell(event)).open();
					return null;
				}

				long thoughtId = ((ThoughtEditorInput) input).getThoughtId();
				long userId = PreferenceAccessor.getInstance().getUserId();

				try {
					ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
					TagDao dao = DaoService.getDao(TagDao.class);
					final Thought thought = thoughtDao.selectThought(thoughtId);

					// The dialog receives the current tags as one comma-separated string, such as
					// "work, home".
					String tagsString = joinTagNames(dao.selectTagsByThought(thoughtId));
					
					String title = truncateTitle(thought);
					int width = 530;
					int height = 400;
					TagEditDialog dialog = new TagEditDialog(UiHelper.getActiveShell(), width, height, Messages.EditTagsHandler_0 + title, tagsString);
					if(dialog.open() == Window.OK) {
						Set<String> newTagNames = dialog.getTags();
						
						// The tag update uses the set exactly as returned by the dialog, together
						// with the current user's id.
						dao.updateTags(thoughtId, newTagNames, userId);
						dao.deleteTags(userId);

						ModelHelper.refreshThought(thought);
						thoughtDao.updateThought(thought, true);
						dao.deleteTags(userId);

						// The change record receives a list copy of the same tag set that was
						// stored.
						new ChangeBuilder(thought).tagsChanged(new ArrayList<String>(newTagNames));

						// The tag section is refreshed only when the editor is a ThoughtEditors
						// whose page is a ThoughtEditorPart with a details section. Other editors
						// are left unchanged.
						if(currentEditor instanceof ThoughtEditors) {
							EditablePart page = ((ThoughtEditors) currentEditor).getEditorPage();
							if(page instanceof ThoughtEditorPart) {
								TagSection tagSection = ((ThoughtEditorPart)page).getDetailsSection();
								if(tagSection != null) {
									tagSection.refresh();
								}
							}
						}
						
						// Refresh the thought navigator tag tree after tag edit
						Activator.getDefault().getThoughtsNavigator().getTaggedController().refresh();
					}

				} catch (ThoughtDataException dataEx) {
					ErrorReporter.reportError("DB Error", "Can't retrieve tags!", dataEx, true);
				}
			}
		}

		return null;
	}

	/**
	 * Titles longer than 60 characters are cut to their first 60 characters plus "...". A
	 * 75-character title becomes 63 characters, and shorter titles are returned unchanged.
	 */
	private String truncateTitle(Thought thought) {
		String title = thought.getTitle();
		
		if(thought.getTitle().length() > 60) {
			String first60 = title.substring(0, 60);
			
			title = first60 + "..."; //$NON-NLS-1$
		}
		
		return title;
	}

	/**
	 * The separator goes only between names, so there is no trailing comma. An empty list yields
	 * an empty string.
	 */
	private String joinTagNames(List<Tag> tags) {
		StringBuilder builder = new StringBuilder();
		
		Iterator<Tag> iterator = tags.iterator();
		while(iterator.hasNext()) {
			Tag tag = (Tag) iterator.next();
			builder.append(tag.getTagName());
			
			if(iterator.hasNext()) {
				builder.append(", "); //$NON-NLS-1$
			}
		}
		
		return builder.toString();
	}
	
}
