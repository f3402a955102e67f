/*
 * Reacts to edits of the confirm-password field on NewCollectionPage. It records whether the field
 * has text, shows the mismatch error when both passwords are filled but differ, and clears the
 * error otherwise. It then recomputes page completion and refreshes the wizard buttons.
 */
package com.lormebex.ui.newcollection;

import com.lormebex.Messages;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ConfirmPasswordFieldListener implements Listener {

  final NewCollectionPage page;

  ConfirmPasswordFieldListener(NewCollectionPage page) {
    this.page = page;
  }

  /**
   * Unlike the hint, name and password listeners, this one recomputes on every edit, so the
   * mismatch error follows each keystroke.
   */
  public void handleEvent(Event event) {
    if (event.widget == page.confirmPassword) {
      // check empty message
      if (page.confirmPassword.getText().length() > 0) {
        if (!page.confirmFilled) {
          page.confirmFilled = true;
        }
        // check matching message
        if (page.passwordFilled && page.confirmFilled
            && !page.getPassword().equals(page.getConfirmPassword())) {
          page.setErrorMessage(Messages.NEW_LIBRARY_WIZ_1);
        } else { // no error message
          page.setErrorMessage(null);
        }
      } else { // no error message
        page.confirmFilled = false;
        page.setErrorMessage(null);
      }
      page.setPageComplete(page.isPageComplete());
      page.getWizard().getContainer().updateButtons();
    }
  }
}
