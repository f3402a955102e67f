/*
 * Orders workbench preference nodes by fixed categories: the sync subscription, account, devices
 * and proxy settings pages take ranks 1 to 4. Any other node keeps the category the parent
 * comparator gives it.
 */
package com.lormebex.preferences.pages;

import org.eclipse.ui.internal.dialogs.WorkbenchPreferenceNode;
import org.eclipse.ui.model.ContributionComparator;
import org.eclipse.ui.model.IComparableContribution;

/**
 * Lormebex Sync Preference node comparator class.
 *
 */
public class PreferenceNodeComparator extends ContributionComparator {

  @Override
  public int category(IComparableContribution value) {
    if (value instanceof WorkbenchPreferenceNode) {
      String id = ((WorkbenchPreferenceNode) value).getId();
      // Matches the exact node id, so a page with a changed id falls back to the default category.
      if ("com.lormebex.preferences.syncsubscription".equals(id)) { //$NON-NLS-1$
        return 1;
      } else if ("com.lormebex.preferences.syncaccount".equals(id)) { //$NON-NLS-1$
        return 2;
      } else if ("com.lormebex.preferences.syncdevices".equals(id)) { //$NON-NLS-1$
        return 3;
      } else if ("com.lormebex.preferences.proxysettings".equals(id)) { //$NON-NLS-1$
        return 4;
      }
      return super.category(value);
    }

    return super.category(value);
  }
}
