// The maker's UI theme, written here from its callers (PShelfItem): the menu part of a theme.
package com.zalralix.lib.themes;

import com.zalralix.util.MiOpt;

public interface MiTheme {

	/**
	 * Callers read the row height and shelf icon visibility through this part.
	 */
	MiMenuTheme getMenu();

	interface MiMenuTheme {

		/** Height of a navigation tree row, undefined to keep the platform's height. */
		MiOpt<Integer> getTreeItemHeight();

		/** Whether shelf headers show their item's image. */
		boolean showShelfIcons();
	}
}
