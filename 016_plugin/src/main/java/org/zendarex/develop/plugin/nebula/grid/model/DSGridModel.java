package org.zendarex.develop.plugin.nebula.grid.model;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Colours and font of a grid model (column, row or cell); null means the next model up decides.
 */
public class DSGridModel {
	/**
	 * All fields start null, so a model that sets nothing leaves every choice to the next model
	 * up.
	 */
	private Color background = null;
	private Color foreground = null;
	private Font font = null;

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}
