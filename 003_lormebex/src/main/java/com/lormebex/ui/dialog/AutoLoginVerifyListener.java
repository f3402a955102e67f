/*
 * Handles the confirm button of AutoLoginDialog by setting the status text and the Boolean
 * confirmation flag on its status label, then recomputing button states.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutoLoginVerifyListener extends SelectionAdapter {

  final AutoLoginDialog dialog;
  AutoLoginVerifyListener( AutoLoginDialog dialog ) {
    super();
    this.dialog=dialog;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    if (dialog.isAutoLoginDisabled()) {
      dialog.setStatusMessage( Messages.AutoLoginForThoughtSafeDialog_5 );
      // setStatusMessage already ran with the previous flag, so the updateButtonStates call below
      // is what applies this new value.
      dialog.statusLabel.setData( Boolean.TRUE );
      dialog.passwordText.setEditable( false );
      dialog.userNameText.setEditable( false );
    
      dialog.updateButtonStates();
  } else {
    dialog.setStatusMessage( Messages.AutoLoginForThoughtSafeDialog_6 );
    dialog.statusLabel.setData( Boolean.FALSE );
    dialog.updateButtonStates();
  }
  
  }

}
