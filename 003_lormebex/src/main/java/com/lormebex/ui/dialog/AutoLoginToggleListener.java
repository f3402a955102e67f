/*
 * Forwards both normal and default selection of the auto-login checkbox to
 * AutoLoginDialog.updateFieldState, which enables or disables the credential fields.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class AutoLoginToggleListener implements SelectionListener {

  final AutoLoginDialog dialog;
  AutoLoginToggleListener( AutoLoginDialog dialog ) {
    super();
    this.dialog=dialog;
  }

  public void widgetDefaultSelected(SelectionEvent event) {
    dialog.updateFieldState( );
  }

  public void widgetSelected(SelectionEvent event) {
    dialog.updateFieldState( );
  }

}
