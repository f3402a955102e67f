/*
 * Renames the selected tag through a dialog and merges other tags of the user that now share the
 * same name. Each thought carrying a same-named tag is moved onto the renamed tag. The new tag
 * list of every affected thought is then recorded through ChangeBuilder. Finally the tagged
 * navigator view and the tag sections of open editors are refreshed. A missing tag or a
 * ThoughtDataException is reported through ErrorReporter.
 */
package com.lormebex.ui.handlers.tag;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.ThoughtEditorPart;
import com.lormebex.ui.content.widgets.TagSection;
import com.lormebex.ui.dialog.RenameDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.ThoughtUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameTagHandler extends AbstractHandler {
  
  /**
   * Public, static and not final, so other code can read or reassign this command id.
   */
  public static String renameCommandId = "com.lormebex.ui.commands.renameCommand";
  
  public Object execute( ExecutionEvent event ) {
    try {
      Tag tag = ThoughtUiUtils.getSelectedTag( event );
      TagDao tagDao = DaoProvider.getTagDao();
      if( tag != null ) {
        long userId = PreferenceAccessor.getInstance().getUserId();
        RenameDialog dialog 
          = new RenameDialog( HandlerUtil.getActiveShell( event ),
                              tag.getTagName(),
                              Messages.RenameTagHandler_0,
                              Messages.RenameTagHandler_1,
                              Messages.RenameTagHandler_2);
        // Nothing changes when the dialog is cancelled.
        if( dialog.open() == Window.OK ) {
          String newTagName = dialog.getNewName();
          // The tag is stored under its new name before the lookup, so findTagsByName also returns
          // the renamed tag. The id check below skips that tag.
          tag.setTagName( newTagName );
          tagDao.updateTag( tag );
          List<Tag> tagsWithNewName = tagDao.findTagsByName( newTagName, userId );
          if( tagsWithNewName.size() > 0 ) {
            for( Tag repeatedTag : tagsWithNewName ) {
              long repeatedTagId = repeatedTag.getTagId();
              // For each other tag with the new name, every one of its thoughts gains the renamed
              // tag before losing the old one. For example, renaming to "b" while tag 7 is already
              // "b" on thought 3 links thought 3 to the renamed tag and unlinks tag 7.
              if( repeatedTagId != tag.getTagId() ) {
                List<Thought> thoughts = tagDao.getThoughtsByTag( repeatedTag.getTagId() );
                for( Thought thoughtWithRepeatedTag : thoughts ) {
                  tagDao.addTagToThought( thoughtWithRepeatedTag.getId(), tag.getTagId() );
                  tagDao.removeTagFromThought( repeatedTagId, thoughtWithRepeatedTag.getId() );
                }
              }
            }
          }
          // Runs after the merge, when the repeated tags no longer have any thoughts attached.
          tagDao.cleanupTags( userId );
          // Every thought now carrying the renamed tag has the full list of its current tag names
          // rebuilt and recorded as a tags change.
          List<Thought> thoughts = tagDao.getThoughtsByTag( tag.getTagId() );
          for ( Thought thought : thoughts ) {
            List<Tag> newTagList = tagDao.getTagsOfThought( thought.getId() );
            List<String> tagNames = new ArrayList<String>();
            for ( Tag tn : newTagList ) {
              tagNames.add( tn.getTagName() );
            }
  	        ChangeBuilder saver = new ChangeBuilder( thought );
  	        saver.recordTagsChange( tagNames );
          }
          Activator.getDefault().getThoughtsNavigator().getTaggedController().refresh();
          Map<?, ThoughtEditors> editorsById = EditorUtils.getEditorsById();
          for( ThoughtEditors thoughtEditors : editorsById.values() ) {
            EditablePart editablePart = thoughtEditors.getEditorPage();
            // Only ThoughtEditorPart pages carry a tag section. Other pages, and a null section,
            // are skipped.
            if( editablePart instanceof ThoughtEditorPart ) {
              TagSection tagSection = ( ( ThoughtEditorPart )editablePart ).getDetailsSection();
              if( tagSection != null ) {
                tagSection.refresh();
              }
            }
          }
        }
      } else {
        ErrorReporter.reportError( "Error",
                                   "Thought can't rename - tag not found!",
                                   new IllegalArgumentException(),
                                   true );
      }
    } catch( ThoughtDataException e ) {
      ErrorReporter.reportError( "DB Error", "Can't rename tag!", e, true );
    }
    return null;
  }

}
