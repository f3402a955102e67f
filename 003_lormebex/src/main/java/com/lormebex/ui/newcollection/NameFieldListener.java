/*
 * Tracks through nameFilled whether the collection-name field on NewCollectionPage holds text, and
 * asks the page and wizard container to re-evaluate completion and buttons.
 */
package com.lormebex.ui.newcollection;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NameFieldListener implements Listener {

  final NewCollectionPage page;

  NameFieldListener(NewCollectionPage page) {
    this.page = page;
  }

  public void handleEvent(Event event) {
    if (event.widget == page.name) {
      if (page.name.getText().length() > 0) {
        // The guard skips updates while the field stays non-empty, so only the empty-to-filled
        // transition triggers a refresh.
        if (!page.nameFilled) {
          page.nameFilled = true;
          page.setPageComplete(page.isPageComplete());
          page.getWizard().getContainer().updateButtons();
        }
      } else {
        page.nameFilled = false;
        page.setPageComplete(page.isPageComplete());
        page.getWizard().getContainer().updateButtons();
      }
    }
  }
}
