package org.zendarex.develop.plugin.nebula.pshelf.renderer;

import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.widgets.Control;

/**
 * Shelf item headers in the colours of the current theme: the tab header colours (inactive for
 * normal headers, active for the open one), the tab border as separator, the theme's font colour;
 * without a theme, the shelf's own system-colour gradients.
 */
public class NormalShelfRenderer extends RedmondShelfRenderer {

	@Override
	public void initialize(Control control) {
		super.initialize(control);
		ThemeManager theme = ThemeManager.getInstance();
		// -1 means no theme: keep the gradients super.initialize set up.
		if (theme.getThemeMode() == -1) {
			return;
		}
		setGradient1(theme.getTabHeaderBackgroundColor(false));
		setGradient2(theme.getTabHeaderBackgroundColor(false));
		// Hover fades from the active header colour to the inactive one. Selected headers use the
		// active colour at both ends.
		setHoverGradient1(theme.getTabHeaderBackgroundColor(true));
		setHoverGradient2(theme.getTabHeaderBackgroundColor(false));
		setSelectedGradient1(theme.getTabHeaderBackgroundColor(true));
		setSelectedGradient2(theme.getTabHeaderBackgroundColor(true));
		setLineColor(theme.getTabBorderColor());
		setForeground(theme.getDefaultThemeFontColor());
	}
}
