/*
 * Reacts to edits of NewLibraryPage's confirm-password field. It shows the mismatch error when
 * both passwords are filled but differ, and clears the error otherwise. It then refreshes page
 * completion and the wizard buttons.
 */
package com.lormebex.ui.newlibrary;

import com.lormebex.Messages;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ConfirmPasswordFieldListener implements Listener {

  final NewLibraryPage page;

  ConfirmPasswordFieldListener(NewLibraryPage page) {
    this.page = page;
  }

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
          // On this page a mismatch also clears confirmFilled, so isPageComplete fails at the flag
          // test. The next edit of this field sets the flag again before comparing.
          page.confirmFilled = false;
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
