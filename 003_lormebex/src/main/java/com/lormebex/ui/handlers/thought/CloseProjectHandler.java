/*
 * Closes the selected project thought together with, on confirmation, its open direct children.
 * The handler counts open child tasks and subprojects and builds a confirmation message from those
 * counts. If the user agrees, each open child is closed. The selected thought is then closed
 * regardless of the answer, and the all-thoughts navigator is refreshed. Closing sets the state to
 * CLOSED, saves the thought, records the state change, updates any open editor panel and refreshes
 * charts.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.ProjectPanel;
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

public class CloseProjectHandler extends AbstractHandler {
  
  /**
   * These message fields are read from Messages once, when the class loads. The two task messages
   * take the task count as their only argument.
   */
  private final static String closeConfirmTitle = Messages.CloseProjectHandler_0;
  private final static String closeTasksMessage = Messages.CloseProjectHandler_1;
  private final static String closeTaskMessage = Messages.CloseProjectHandler_2;

  public Object execute( ExecutionEvent event ) {
    try {
      long thoughtId = ThoughtUiUtils.getSelectedThoughtId( event, true );
      Thought projectThought = DaoProvider.getThoughtDao().getThought(thoughtId );
      int openTasksCount = 0;
      int openSubprojectsCount = 0;
      // Only direct children are examined. Grandchildren are neither counted nor closed.
      List<Thought> children = DaoProvider.getThoughtChildDao().getChildren( projectThought.getId() );
      for( Thought child : children ) {
        if( child instanceof ThoughtTask 
            && ( ( ThoughtTask )child ).getTaskState() != ProjectState.CLOSED.getValue() ) {
          openTasksCount += 1; 
        }
        if( child instanceof ThoughtProject 
            && ( ( ThoughtProject )child ).getProjectState() != ProjectState.CLOSED.getValue() ) {
          openSubprojectsCount += 1; 
        }
      }
      // With no open children no question is asked. If the user declines, the children stay open
      // but the project itself is still closed below.
      if( ( openSubprojectsCount + openTasksCount ) > 0 ) {
        String message = buildConfirmMessage( openTasksCount, openSubprojectsCount );
        if( MessageDialog.openQuestion( UiHelper.getActiveShell(), closeConfirmTitle, message ) ) {
          for( Thought child : children ) {
            if( isOpen( child ) ) {
              closeThought( child );
            }
          }
        }
      }
      // Does nothing when the selected thought is neither a task nor a project, although the
      // navigator is still refreshed.
      closeThought( projectThought );
      Activator.getDefault().getThoughtsNavigator().getAllController().refresh(); 
    } catch ( ThoughtDataException e ) {
      ErrorReporter.reportError( "DB Error", "Can't complete task thought!", e, true );
    }
    return null;
  }

  /**
   * Uses the same rule as the counting loop. Thoughts that are neither tasks nor projects are
   * never open.
   */
  private boolean isOpen( final Thought thought ) {
    boolean open = false;
    if( thought instanceof ThoughtTask ) {
      if( ( ( ThoughtTask )thought ).getTaskState() != ProjectState.CLOSED.getValue() )  {
        open = true;  
      }
    } else if( thought instanceof ThoughtProject ) {
      if( ( ( ThoughtProject )thought ).getProjectState() != ProjectState.CLOSED.getValue() ) {
        open = true; 
      }
    }
    return open;
  }

  /**
   * Chooses a message pattern from the two counts, using the singular forms when a count is 1. For
   * example, 1 subproject and 3 tasks select oneProjectManyTasks bound with "1" then "3". If both
   * counts are 0 the result is an empty string, but execute only calls this when the sum is
   * positive.
   */
  private String buildConfirmMessage( int openTasksCount, int openSubprojectsCount ) {
    String message = "";
    final String closeProjectsMessage = Messages.CloseProjectHandler_3;
    final String closeProjectMessage = Messages.CloseProjectHandler_4;
    final String oneProjectManyTasks = Messages.CloseProjectHandler_5;
    final String oneProjectOneTask = Messages.CloseProjectHandler_6;
    final String manyProjectsOneTask = Messages.CloseProjectHandler_7;
    final String manyProjectsManyTasks = Messages.CloseProjectHandler_8;
    if( openTasksCount > 0 && openSubprojectsCount == 0 ) {
      // The plural form is bound first and then replaced when exactly one task is open.
      message = NLS.bind( closeTasksMessage, String.valueOf( openTasksCount ) );
      if( openTasksCount == 1 ) {
        message = NLS.bind( closeTaskMessage, String.valueOf( openTasksCount ) );  
      }
    } else if( openTasksCount == 0 && openSubprojectsCount > 0 ) {
      message = NLS.bind( closeProjectsMessage, String.valueOf( openSubprojectsCount ) );
      if( openSubprojectsCount == 1 ) {
        message = NLS.bind( closeProjectMessage, String.valueOf( openSubprojectsCount ) );  
      }
    } else if( openTasksCount > 0 && openSubprojectsCount > 0 ) {
      // In the mixed case the subproject count is always the first argument and the task count the
      // second.
      if( openSubprojectsCount == 1 && openTasksCount > 1 ) {
        message = NLS.bind( oneProjectManyTasks, String.valueOf( openSubprojectsCount ),
                                                  String.valueOf( openTasksCount ) );
      } else if( openSubprojectsCount == 1 && openTasksCount == 1 ) {
        message = NLS.bind( oneProjectOneTask, String.valueOf( openSubprojectsCount ),
                                                String.valueOf( openTasksCount ) );
      } else if( openSubprojectsCount > 1 && openTasksCount == 1 ) {
        message = NLS.bind( manyProjectsOneTask, String.valueOf( openSubprojectsCount ),
                                                String.valueOf( openTasksCount ) );
      } else if( openSubprojectsCount > 1 && openTasksCount > 1 ) {
        message = NLS.bind( manyProjectsManyTasks, String.valueOf( openSubprojectsCount ),
                                                   String.valueOf( openTasksCount ) );
      }
    }
    return message;
  }

  /**
   * Applies the same steps to tasks and projects. Thoughts of any other kind are left unchanged.
   */
  private void closeThought( Thought thought ) {
    if( thought instanceof ThoughtTask ) {
      ThoughtTask thoughtTask = ( ThoughtTask )thought;
      // The old state and priority are captured before the state is overwritten, so
      // refreshAfterStateChange receives the previous values.
      int oldTaskState = thoughtTask.getTaskState();
      int oldTaskPriority = thoughtTask.getTaskPriority();
      thoughtTask.setTaskState( ProjectState.CLOSED.getValue() );
      // The thought is saved before its state change is recorded through ChangeBuilder.
      DaoProvider.getThoughtDao().saveThought( thoughtTask, true );
      ChangeBuilder saver = new ChangeBuilder( thought );
      saver.recordTaskStateChange( ProjectState.CLOSED.getValue() );
      ThoughtEditors taskEditor = ThoughtUiUtils.findThoughtEditor( thoughtTask.getId() );
      if( taskEditor != null ) {
        EditablePart editablePart = taskEditor.getEditorPage();
        // Only a TaskPanel page is switched to CLOSED, but the editor refresh runs for any open
        // editor of this thought.
        if( editablePart instanceof TaskPanel ) {
          ( ( TaskPanel )editablePart ).setState( ProjectState.CLOSED );
        }
        ThoughtSaver.refreshAfterStateChange( thoughtTask,
                                              taskEditor,
                                              oldTaskPriority,
                                              oldTaskState );
      }
      // Charts are refreshed even when no editor for the task is open.
      ThoughtSaver.refreshCharts( thoughtTask );
    } else if( thought instanceof ThoughtProject ) {
      ThoughtProject thoughtProject = ( ThoughtProject )thought;
      // Captured before the state is overwritten, so the refresh can compare old and new values.
      int oldProjectState = thoughtProject.getProjectState();
      int oldProjectPriority = thoughtProject.getProjectPriority();
      thoughtProject.setProjectState( ProjectState.CLOSED.getValue() );
      DaoProvider.getThoughtDao().saveThought( thoughtProject, true );
      ChangeBuilder saver = new ChangeBuilder( thought );
      saver.recordProjectStateChange( ProjectState.CLOSED.getValue() );
      ThoughtEditors projectEditor = ThoughtUiUtils.findThoughtEditor( thoughtProject.getId() );
      if( projectEditor != null ) {
        EditablePart editablePart = projectEditor.getEditorPage();
        if( editablePart instanceof ProjectPanel ) {
          ( ( ProjectPanel )editablePart ).setState( ProjectState.CLOSED );
        }
        ThoughtSaver.refreshAfterStateChange( thoughtProject,
                                              projectEditor,
                                              oldProjectPriority,
                                              oldProjectState );
      }
      // Charts are refreshed even when no editor for the project is open.
      ThoughtSaver.refreshCharts( thoughtProject );
    }
  }

}
