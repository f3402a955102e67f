/*
 * Shared SWT colours and the default label texts of the ten marker colours, all as constants; the
 * class can't be instantiated. ColorManager reads DARK_GREY when it turns greys round for the dark
 * theme, and the label numbering follows PreferenceAccessor's keys color-label-0 to color-label-9.
 */
package com.lormebex.colors;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of the application, and the default labels of the ten marker colours.
 */
public final class ColorPalette {

	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color NEAR_BLACK = new Color(30, 30, 30);
	/**
	 * ColorManager.getThemeColor uses this red value, 60, as the floor of its inverted greys: in
	 * the dark theme white (255) maps to 255 - 255 + 60 = 60, and black maps to min(255, 255 + 60)
	 * = 255.
	 */
	public static final Color DARK_GREY = new Color(60, 60, 60);
	public static final Color GREY_102 = new Color(102, 102, 102);
	public static final Color GREY_110 = new Color(110, 110, 110);
	public static final Color MID_GREY = new Color(128, 128, 128);
	public static final Color GREY_165_ALT = new Color(165, 165, 165);
	public static final Color GREY_196 = new Color(196, 196, 196);
	public static final Color LIGHT_GREY = new Color(211, 211, 211);
	public static final Color GREY_235 = new Color(235, 235, 235);
	public static final Color DARK_BACKGROUND = new Color(47, 47, 47);
	public static final Color LIGHT_BACKGROUND = new Color(248, 248, 248);

	public static final Color ORANGE = new Color(255, 165, 0);
	public static final Color YELLOW = new Color(255, 235, 59);
	public static final Color LIME = new Color(139, 195, 74);
	public static final Color CYAN = new Color(0, 188, 212);
	public static final Color BLUE = new Color(33, 150, 243);
	public static final Color PINK = new Color(244, 143, 177);
	public static final Color MAGENTA = new Color(216, 27, 96);
	public static final Color RED = new Color(198, 40, 40);
	public static final Color BRIGHT_RED = new Color(244, 67, 54);
	public static final Color DARK_GREEN = new Color(0, 100, 0);
	public static final Color PURPLE = new Color(128, 0, 128);

	/**
	 * Label N is the default text for the marker label PreferenceAccessor stores under
	 * color-label-N, so 0 is orange and 9 grey; keep both orders in step when adding or moving a
	 * colour.
	 */
	public static final String COLOR_LABEL_0 = "Orange";
	public static final String COLOR_LABEL_1 = "Yellow";
	public static final String COLOR_LABEL_2 = "Green";
	public static final String COLOR_LABEL_3 = "Cyan";
	public static final String COLOR_LABEL_4 = "Blue";
	public static final String COLOR_LABEL_5 = "Pink";
	public static final String COLOR_LABEL_6 = "Magenta";
	public static final String COLOR_LABEL_7 = "Red";
	public static final String COLOR_LABEL_8 = "White";
	public static final String COLOR_LABEL_9 = "Grey";

	private ColorPalette() {
	}
}
