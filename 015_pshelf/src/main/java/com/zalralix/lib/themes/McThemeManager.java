// The maker's theme manager, written here from its callers (PShelfItem): holds the current theme,
// by default the platform look (platform row height, shelf icons shown).
package com.zalralix.lib.themes;

import com.zalralix.util.MiOpt;

public class McThemeManager {

	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final McThemeManager INSTANCE = new McThemeManager();

	/**
	 * One fixed theme: tree rows keep the platform height and shelf headers show icons. Nothing
	 * here replaces it.
	 */
	private final MiTheme currentTheme = new MiTheme() {
		private final MiMenuTheme menu = new MiMenuTheme() {
			@Override
			public MiOpt<Integer> getTreeItemHeight() {
				return MiOpt.undefined();
			}

			@Override
			public boolean showShelfIcons() {
				return true;
			}
		};

		@Override
		public MiMenuTheme getMenu() {
			return menu;
		}
	};

	public static McThemeManager getInstance() {
		return INSTANCE;
	}

	public MiTheme getCurrentTheme() {
		return currentTheme;
	}
}
