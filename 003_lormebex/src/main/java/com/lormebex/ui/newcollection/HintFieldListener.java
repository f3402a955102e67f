/*
 * Keeps NewCollectionPage.hintFilled in step with whether the hint field has text, then refreshes
 * page completion and the wizard buttons.
 */
package com.lormebex.ui.newcollection;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class HintFieldListener implements Listener {

  final NewCollectionPage page;

  HintFieldListener(NewCollectionPage page) {
    this.page = page;
  }

  public void handleEvent(Event event) {
    if (event.widget == page.hint) {
      // Recomputes only when the flag turns on or the field is emptied; typing more characters
      // into a filled field changes nothing here.
      if (page.hint.getText().length() > 0) {
        if (!page.hintFilled) {
          page.hintFilled = true;
          page.setPageComplete(page.isPageComplete());
          page.getWizard().getContainer().updateButtons();
        }
      } else {
        page.hintFilled = false;
        page.setPageComplete(page.isPageComplete());
        page.getWizard().getContainer().updateButtons();
      }
    }
  }
}
