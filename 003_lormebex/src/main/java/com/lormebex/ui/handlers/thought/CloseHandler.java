/*
 * Closes the active editor, prompting to save. If its input is a ThoughtEditorInput, the editor's
 * thought is then unmarked in the shared ThoughtMarkSet. Each instance registers a CloseObserver
 * with that singleton. The observer can call notifyHandlerChanged to fire a handler event.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.ui.editor.ThoughtEditorInput;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class CloseHandler extends AbstractHandler {

  public CloseHandler() {
    ThoughtMarkSet thoughtMarks = ThoughtMarkSet.getInstance();
    thoughtMarks.addObserver( new CloseObserver( this ) );
  }

  public Object execute( ExecutionEvent event ) throws ExecutionException {
    IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked( event );
    IEditorPart editor = HandlerUtil.getActiveEditor( event );
    // Both the active page and the active editor are used without null checks, so the command
    // needs an active editor in an active window.
    IWorkbenchPage page = window.getActivePage();
    page.closeEditor( editor, true );
    // The input is read after closeEditor returns. The thought is unmarked whatever closeEditor
    // returned.
    IEditorInput editorInput = editor.getEditorInput();
    if( editorInput instanceof ThoughtEditorInput ) {
      ThoughtEditorInput thoughtEditorInput = ( ThoughtEditorInput )editorInput;
      ThoughtMarkSet thoughtMarks = ThoughtMarkSet.getInstance();
      thoughtMarks.setMarked( false, thoughtEditorInput.getThoughtId() );
    }
    return null;
  }
  
  /**
   * Fires an event with enabled-changed true and handled-changed false, so listeners re-read this
   * handler's enabled state.
   */
  final void notifyHandlerChanged() {
    fireHandlerChanged( new HandlerEvent( this, true, false ) );
  }

}
