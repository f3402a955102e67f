// Stands in for the onpositive rich-text editor's FontStyle (no registry serves that editor): what a
// style command sets on (or takes off) a range: style bits, a background colour, a named font.
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.RGB;

public class FontStyle {

	public static final int BOLD = 1;
	public static final int ITALIC = 2;
	public static final int UNDERLINED = 4;
	public static final int STRIKETHROUGH = 8;

	private final int style;
	private final String fontDataName;
	private RGB bgColor;

	public FontStyle(int style) {
		this(null, style);
	}

	/** A named style whose font is the font registered under that name. */
	public FontStyle(String fontDataName, int style) {
		this.fontDataName = fontDataName;
		this.style = style;
	}

	public int getStyle() {
		return style;
	}

	public String getFontDataName() {
		return fontDataName;
	}

	public RGB getBgColor() {
		return bgColor;
	}

	public void setBgColor(RGB bgColor) {
		this.bgColor = bgColor;
	}
}
