/*
 * Hands out SWT fonts from one shared cache keyed by the FontData built from name, height and
 * style, so equal requests share one Font; the default font comes from JFace instead.
 */
package com.lormebex.colors;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps one font for each name, height and style.
 */
public class FontManager {

	private static FontManager instance;

	private final Map<FontData, Font> fonts = new HashMap<FontData, Font>();

	public static synchronized FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	public Font getFont(String name, int style, int height) {
		FontData data = new FontData(name, height, style);
		Font font = fonts.get(data);
		// A cached font that was disposed is replaced, so callers never get a disposed one back.
		if (font == null || font.isDisposed()) {
			font = new Font(Display.getDefault(), data);
			fonts.put(data, font);
		}
		return font;
	}

	public Font getDefaultFont() {
		return JFaceResources.getDefaultFont();
	}
}
