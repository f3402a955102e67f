/*
 * Recomputes AutoLoginDialog's button states whenever its user name field changes, ignoring events
 * from any other widget.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UserNameModifyListener implements Listener {

  final AutoLoginDialog dialog;
  UserNameModifyListener( AutoLoginDialog dialog ) {
    super();
    this.dialog=dialog;
  }

  public void handleEvent( Event event ) {
    if ( event.widget == dialog.userNameText ) {
      dialog.updateButtonStates();
    }

  }

}
