package com.lormebex.colors;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

import com.lormebex.ui.support.UiHelper;

/**
 * Keeps one colour for each RGB, and turns the palette's colours into those of the current theme.
 */
public class ColorManager {

	private static ColorManager instance;

	/**
	 * Keyed by RGB value; entries are never removed, so every Color made here stays cached for the
	 * life of the manager.
	 */
	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();

	public static synchronized ColorManager getInstance() {
		if (instance == null) {
			instance = new ColorManager();
		}
		return instance;
	}

	public Color getColor(RGB rgb) {
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	public Color getColor(int red, int green, int blue) {
		return getColor(new RGB(red, green, blue));
	}

	public Color getColor(Color color) {
		return getColor(color.getRGB());
	}

	public Color getNamedColor(Color color) {
		return getColor(color);
	}

	/**
	 * The colour as the current theme shows it: in the dark theme the greys made here (a thought's
	 * colour) turn round, so white becomes the dark background and black becomes white; the palette's
	 * colours, which callers pick for the theme, and other colours stay.
	 */
	public Color getThemeColor(Color color) {
		RGB rgb = color.getRGB();
		// Only a grey that is this cache's own instance is inverted; the palette's constants are
		// separate objects, so they fail this identity test and keep their value.
		if (UiHelper.isDarkTheme() && colors.get(rgb) == color && rgb.red == rgb.green && rgb.green == rgb.blue) {
			// DARK_GREY is 60: white 255 becomes 60, grey 128 becomes 187, and black 0 gives 315,
			// capped to 255.
			int grey = Math.min(255, 255 - rgb.red + ColorPalette.DARK_GREY.getRed());
			return getColor(grey, grey, grey);
		}
		return getColor(rgb);
	}

	/**
	 * A marker colour made fit to show on the current theme's background.
	 */
	public Color getAdaptedColor(Color color) {
		return getThemeColor(color);
	}
}
