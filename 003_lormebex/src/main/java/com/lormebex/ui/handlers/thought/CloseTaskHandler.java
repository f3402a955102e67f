/*
 * Closes the selected task thought and, on confirmation, its open child tasks. Every child that is
 * a task is counted, and the count picks the singular or plural question reused from the
 * CloseProjectHandler messages. If the user agrees, each child task that is not yet closed is
 * closed. The selected thought is then closed if it is a task, and the all-thoughts navigator is
 * refreshed.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.TaskPanel;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtSaver;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

public class CloseTaskHandler extends AbstractHandler {
  
  public Object execute( ExecutionEvent event ) {
    try {
      long thoughtId = ThoughtUiUtils.getSelectedThoughtId( event, true );
      Thought selectedParent = DaoProvider.getThoughtDao().getThought(thoughtId );
      // The count includes child tasks that are already closed. The question can therefore appear
      // even when the closing loop then changes nothing.
      int tasksCount = 0;
      List<Thought> children = DaoProvider.getThoughtChildDao().getChildren( selectedParent.getId() );
      for( Thought child : children ) {
        if( child instanceof ThoughtTask ) {
          tasksCount += 1; 
        }
      }
      // Without child tasks no question is asked.
      if( tasksCount > 0 ) {
        String message = NLS.bind( Messages.CloseProjectHandler_1, String.valueOf( tasksCount ) );
        if( tasksCount == 1 ) {
          message = NLS.bind( Messages.CloseProjectHandler_2, String.valueOf( tasksCount ) );
        }
        if( MessageDialog.openQuestion( UiHelper.getActiveShell(),
                                        Messages.CloseProjectHandler_0,
                                        message ) ) {
          for( Thought child : children ) {
            if( isOpenTask( child ) ) {
              closeTask( child );
            }
          }
        }
      }
      // Runs whether or not the user confirmed. A selected thought that is not a task is left
      // unchanged.
      closeTask( selectedParent );
      Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
    } catch ( ThoughtDataException e ) {
      ErrorReporter.reportError( "DB Error", "Can't complete task thought!", e, true );
    }
    return null;
  }
  
  /**
   * Sets CLOSED and saves before recording the change through ChangeBuilder. It updates the panel
   * of an open TaskPanel editor and always refreshes charts. The previous state and priority are
   * captured first for refreshAfterStateChange.
   */
  private void closeTask( Thought thought ) {
    if( thought instanceof ThoughtTask ) {
      ThoughtTask thoughtTask = ( ThoughtTask )thought;
      int oldTaskState = thoughtTask.getTaskState();
      int oldTaskPriority = thoughtTask.getTaskPriority();
      thoughtTask.setTaskState( ProjectState.CLOSED.getValue() );
      DaoProvider.getThoughtDao().saveThought( thoughtTask, true );
      ChangeBuilder saver = new ChangeBuilder( thought );
      saver.recordTaskStateChange( ProjectState.CLOSED.getValue() );
      ThoughtEditors thoughtEditor = ThoughtUiUtils.findThoughtEditor( thoughtTask.getId() );
      if( thoughtEditor != null ) {
        EditablePart editablePart = thoughtEditor.getEditorPage();
        if( editablePart instanceof TaskPanel ) {
          ( ( TaskPanel )editablePart ).setState( ProjectState.CLOSED );
        }
        ThoughtSaver.refreshAfterStateChange( thoughtTask,
                                              thoughtEditor,
                                              oldTaskPriority,
                                              oldTaskState );
      }
      ThoughtSaver.refreshCharts( thoughtTask );
    }
  }
  
  /**
   * True only for a task whose state differs from the CLOSED value.
   */
  private boolean isOpenTask( final Thought thought ) {
    boolean open = false;
    if( thought instanceof ThoughtTask ) {
      if( ( ( ThoughtTask )thought ).getTaskState() != ProjectState.CLOSED.getValue() )  {
        open = true;  
      }
    } 
    return open;
  }

}
