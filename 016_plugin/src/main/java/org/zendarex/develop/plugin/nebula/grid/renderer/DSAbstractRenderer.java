package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Nebula Grid Abstract Renderer abstract class
 */
public abstract class DSAbstractRenderer extends AbstractRenderer {

	int leftMargin = 6;
	int rightMargin = 8;
	int topMargin = 3;
	int bottomMargin = 3;

	protected Color[] headerBackground = null;
	protected Color forground = null;
	protected Color headerLineColor = null;
	// header separator line

	public DSAbstractRenderer() {
		// Same threading rule as the header renderer: this must be built on the UI thread because
		// of Display.getCurrent().
		this.headerBackground = new Color[] { Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND) };
		this.forground = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		this.headerLineColor = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
	}

	/**
	 * Unlike the header renderer, this compares char length, so the two classes can choose
	 * different strings for the same input. Ties keep the earlier entry, and the result is "" when
	 * nothing is found.
	 */
	protected String getMaxText(String[] text) {
		String s = "";
		for (int i = 0; i < text.length; i++){
			if (text[i] != null){
				if( text[i].length() > s.length()){
					s = text[i];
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
		// Only the first two colors are used, and an empty array passed to the setter makes this
		// throw.
		if (headerBackground.length >=2 ) {
			// when 2 colors are specified like : gradient background color
			// first color in header background 
			gc.setForeground(headerBackground[0]);
			// second color in header background 
			gc.setBackground(headerBackground[1]);
			gc.fillGradientRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height, true);
		} else {
			gc.setBackground(headerBackground[0]);
			gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
		}
	}
	/**
	 * paint header background when col selected
	 * @param gc
	 * @param background
	 */
	protected void fillSelectedHeaderBackGround(GC gc, Color background ) {
		gc.setBackground(background);
		gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height);

	}

	/**
	 * @param headerBackground the headerBackground to set
	 */
	public void setHeaderBackground(Color[] headerBackground) {
		// Null is ignored, so the default or last assigned colors stay in place.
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
