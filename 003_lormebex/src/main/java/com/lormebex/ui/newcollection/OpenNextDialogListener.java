/*
 * Handles the extra button of NewCollectionWizardDialog by closing that dialog and opening a fresh
 * SignInWizard in a SignInWizardDialog.
 */
package com.lormebex.ui.newcollection;

import com.lormebex.ui.login2.SignInWizard;
import com.lormebex.ui.login2.SignInWizardDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenNextDialogListener extends SelectionAdapter {

  final NewCollectionWizardDialog dialog;

  OpenNextDialogListener(NewCollectionWizardDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public void widgetSelected(SelectionEvent e) {
    // The current dialog is closed before the new one opens, so the two are not shown together.
    dialog.close();
    SignInWizard wizard = new SignInWizard();
    SignInWizardDialog wdialog = new SignInWizardDialog(dialog.getShell(), wizard);
    wdialog.open();
  }


}
