package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Nebula Grid Header Renderer abstract class
 */
public abstract class DSAbstractGridHeaderRenderer extends GridHeaderRenderer {

	protected int leftMargin = 6;
	protected int rightMargin = 6;
	protected int topMargin = 3;
	protected int bottomMargin = 3;
	protected int imageSpacing = 3; // space between image and text

	protected Color[] headerBackground = null;
	protected Color forground = null;
	protected Color headerLineColor = null;
	// header separator line

	public DSAbstractGridHeaderRenderer() {
		// Display.getCurrent() returns a value only on the UI thread, so this renderer must be
		// constructed there.
		this.headerBackground = new Color[] { Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND) };
		this.forground = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		this.headerLineColor = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
	}

	/**
	 * Picks the string whose default-charset byte length is largest; ties keep the earlier entry,
	 * nulls are skipped, and an empty or all-null array yields "".
	 */
	protected String getMaxText(String[] text) {
		String s = "";
		int bytes = 0;
		for (int i = 0; i < text.length; i++) {
			if (text[i] != null) {
				// Byte length, not char length, so multi-byte characters count wider: "가" can
				// outweigh "ab" under UTF-8.
				if (text[i].getBytes().length > bytes) {
					s = text[i];
					bytes = text[i].getBytes().length;
				}
			}
		}
		return s;
	}

	/**
	 * Paints the background of the header item.
	 * 
	 * @param gc
	 */
	protected void fillHeaderBackGround(GC gc) {
		// Two or more colors draw a vertical gradient from the first to the second, and any extra
		// colors are ignored; a single color fills flat. An empty array throws here.
		if (headerBackground.length >= 2) {
			// when 2 colors are specified like : gradient background color
			// first color in header background
			gc.setForeground(headerBackground[0]);
			// second color in header background
			gc.setBackground(headerBackground[1]);
			// Gradient mode leaves the foreground set to the first color, so callers must reset it
			// before drawing text.
			gc.fillGradientRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height, true);
		} else {
			gc.setBackground(headerBackground[0]);
			gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
		}
	}

	/**
	 * paint header background when col selected
	 * 
	 * @param gc
	 * @param background
	 */
	protected void fillSelectedHeaderBackGround(GC gc, Color background) {
		gc.setBackground(background);
		gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
	}

	@Override
	public void setDisplay(Display display) {
		super.setDisplay(display);
	}

	/**
	 * Header events are never handled here.
	 */
	@Override
	public boolean notify(int event, Point point, Object data) {
		return false;
	}

	/**
	 * @param headerBackground the headerBackground to set
	 */
	public void setHeaderBackground(Color[] headerBackground) {
		// A null argument is ignored, so the array always holds at least the default color unless
		// an empty array is passed in.
		if (headerBackground != null) {
			this.headerBackground = headerBackground;
		}
	}

	public Color[] getHeaderBackground() {
		return headerBackground;
	}

	public Color getForground() {
		return forground;
	}

	/**
	 * @param forground the forground to set
	 */
	public void setForground(Color forground) {
		if (forground != null) {
			this.forground = forground;
		}
	}

	/**
	 * @return the headerLineColor
	 */
	public Color getHeaderLineColor() {
		return headerLineColor;
	}

	/**
	 * @param headerLineColor the headerLineColor to set
	 */
	public void setHeaderLineColor(Color headerLineColor) {
		if (headerLineColor != null) {
			this.headerLineColor = headerLineColor;
		}
	}
	
}
