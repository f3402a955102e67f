/*
 * When a link in the dialog is clicked, opens the purchase address held in the message bundle with
 * the system's default handler; events without link text are ignored.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class BuyLinkListener implements Listener {

  final BuyLormeBexDialog dialog;
  
  BuyLinkListener( BuyLormeBexDialog dialog) {
    this.dialog = dialog;
}

  public void handleEvent( Event event ) {
    if (  ( event == null  ) || ( event.text == null ) )
      return;

    Program.launch( Messages.BuyLormeBexDialogUrl_1 );
  }
}
