// Stands in for the onpositive rich-text editor's FontStyleManager (no registry serves that editor):
// the named font styles (normal text, headers) and the fonts registered under their names.
package com.onpositive.richtexteditor.model.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

import com.onpositive.richtext.model.FontStyle;

public class FontStyleManager {

	public static final String NORMAL_FONT_NAME = "Normal";
	public static final String FONT_H1_NAME = "Header 1";
	public static final String FONT_H2_NAME = "Header 2";

	protected FontRegistry fontRegistry;
	protected FontStyle normalFontStyle;
	protected FontStyle h1FontStyle;
	protected FontStyle h2FontStyle;
	protected FontStyle h3FontStyle;
	protected FontStyle h4FontStyle;
	protected FontStyle h5FontStyle;
	protected FontStyle h6FontStyle;

	private final List<FontStyle> fontStyles = new ArrayList<>();

	public FontStyleManager(Display display) {
		fontRegistry = new FontRegistry(display);
		initializeByDefault(display);
	}

	/**
	 * Defines the normal style (the display's font) and six header styles; registers the fonts of
	 * the normal style and of headers 1 to 3.
	 */
	protected void initializeByDefault(Display display) {
		FontData system = display.getSystemFont().getFontData()[0];
		normalFontStyle = new FontStyle(NORMAL_FONT_NAME, 0);
		h1FontStyle = new FontStyle(FONT_H1_NAME, 0);
		h2FontStyle = new FontStyle(FONT_H2_NAME, 0);
		h3FontStyle = new FontStyle("Header 3", 0);
		h4FontStyle = new FontStyle("Header 4", 0);
		h5FontStyle = new FontStyle("Header 5", 0);
		h6FontStyle = new FontStyle("Header 6", 0);
		int[] sizes = { 0, 18, 16, 13, 12, 11, 10 };
		for (int level = 1; level <= 6; level++) {
			fontRegistry.put("Header " + level, new FontData[] { new FontData(system.getName(), sizes[level], SWT.BOLD) });
		}
		fontRegistry.put(NORMAL_FONT_NAME, new FontData[] { system });
		addFontStyle(normalFontStyle);
		addFontStyle(h1FontStyle);
		addFontStyle(h2FontStyle);
		addFontStyle(h3FontStyle);
	}

	public void addFontStyle(FontStyle style) {
		fontStyles.add(style);
	}

	public List<FontStyle> getFontStyles() {
		return fontStyles;
	}

	public FontRegistry getFontRegistry() {
		return fontRegistry;
	}

	public Font getFont(String name) {
		return fontRegistry.get(name);
	}
}
