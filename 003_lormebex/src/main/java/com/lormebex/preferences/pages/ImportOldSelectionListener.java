/*
 * Forwards each button selection to ThoughtSafesPage.importOldCollections on the page that created
 * this listener.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Starts the import of old thought collections.
 *
 */
class ImportOldSelectionListener extends SelectionAdapter {
  final ThoughtSafesPage page;

  ImportOldSelectionListener(ThoughtSafesPage page) {
    this.page = page;
  }

  public void widgetSelected(SelectionEvent e) {
    page.importOldCollections();
  }
}
