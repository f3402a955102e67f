/*
 * Closes every editor in the active workbench page, prompting to save, and then clears the shared
 * ThoughtMarkSet. Each instance registers a CloseAllObserver with that singleton. The observer can
 * call notifyHandlerChanged, which fires a handler event.
 */
package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class CloseAllHandler extends AbstractHandler {

  public CloseAllHandler() {
    ThoughtMarkSet thoughtMarks = ThoughtMarkSet.getInstance();
    thoughtMarks.addObserver( new CloseAllObserver( this ) );
  }

  public Object execute( ExecutionEvent event ) throws ExecutionException {
    IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked( event );
    IWorkbenchPage page = window.getActivePage();
    // With no active page no editors are closed, but the marks are still cleared.
    if( page != null ) {
      page.closeAllEditors( true );
    }
    ThoughtMarkSet thoughtMarks = ThoughtMarkSet.getInstance();
    thoughtMarks.clear();
    return null;
  }
  
  /**
   * Fires an event whose enabled-changed flag is true and handled-changed flag is false, so
   * listeners re-query this handler's enabled state.
   */
  final void notifyHandlerChanged() {
    fireHandlerChanged( new HandlerEvent( this, true, false ) );
  }

}
