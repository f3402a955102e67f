/*
 * Selection listener for the drop-down items built by ToolItemMenuAdapter: it copies the chosen
 * item's image to the owner's tool item and runs the command whose id is stored as the item's
 * data. It then saves the current sorter name as the collection's last sorting order.
 */
package com.lormebex.ui.navigator;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class MenuItemSelectionListener extends SelectionAdapter {

	final ToolItemMenuAdapter owner;

	MenuItemSelectionListener(ToolItemMenuAdapter p) {
		this.owner = p;
	}

	public void widgetSelected(SelectionEvent event) {
		MenuItem menuItem = (MenuItem) event.widget;

		if (menuItem.getData() instanceof String) {
			final String commandId = (String) menuItem.getData();
			// The free-hand sort updates the tool item image only when licensed; any other command
			// always updates it, and the command runs either way.
			if (commandId
					.equals("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand")
					&& LicenseChecker.isLicensed()) {
				owner.toolItem.setImage(menuItem.getImage()); 
			}

			if (!commandId
					.equals("com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand")) {
				owner.toolItem.setImage(menuItem.getImage()); 
			}

			try {
				owner.handlerService.executeCommand(commandId, null); 

				SettingDao settingDao = DaoProvider.getSettingDao();

				String currentSorter = UiHelper.getCurrentSorterName();

				// Null or empty sorter names are not saved.
				if (currentSorter != null && !currentSorter.equals("")) {
					settingDao.saveSetting("last-thought-sorting-order", currentSorter,
							PreferenceAccessor.getInstance().getCurrentCollectionId());
				}
			} catch (Exception e) {
				LogHelper.logError("Can't handle search type switch!", e);
			}
		}
	}
}
