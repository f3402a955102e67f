/*
 * Keeps NewCollectionPage.passwordFilled matching whether the password field has text, then
 * refreshes page completion and the wizard buttons.
 */
package com.lormebex.ui.newcollection;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordFieldListener implements Listener {

  final NewCollectionPage page;

  PasswordFieldListener(NewCollectionPage page) {
    this.page = page;
  }

  public void handleEvent(Event event) {
    if (event.widget == page.password) {
      if (page.password.getText().length() > 0) {
        // The refresh runs only when the field goes from empty to filled or back to empty. Other
        // edits leave the flag and buttons as they are.
        if (!page.passwordFilled) {
          page.passwordFilled = true;
          page.setPageComplete(page.isPageComplete());
          page.getWizard().getContainer().updateButtons();
        }
      } else {
        page.passwordFilled = false;
        page.setPageComplete(page.isPageComplete());
        page.getWizard().getContainer().updateButtons();
      }
    }
  }
}
