/*
 * Gives a plain SWT Label a filled background that follows the mouse. The track listener flips the
 * hover flag on enter and exit and asks for a repaint. The paint listener then fills the whole
 * label with the hover colour while hovering, else with the normal colour.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Label;

/**
 * Paints a click label in its normal colour, or its hover colour while the mouse is over it.
 */
class ClickLabelRenderer {
	private final Label label;
	private Color normalColor;
	private Color hoverColor;
	private boolean hover;

	ClickLabelRenderer(Label label, int width, int height) {
		this.label = label;
		label.setSize(width, height);
		label.addPaintListener(e -> {
			// Without a hover colour the normal one stays while hovering; with neither colour
			// nothing is filled.
			Color color = hover && hoverColor != null ? hoverColor : normalColor;
			if (color != null) {
				e.gc.setBackground(color);
				e.gc.fillRectangle(0, 0, label.getSize().x, label.getSize().y);
			}
		});
		label.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				hover = true;
				refresh();
			}

			public void mouseExit(MouseEvent e) {
				hover = false;
				refresh();
			}
		});
	}

	void refresh() {
		// Redrawing a disposed widget throws, so setters called after disposal only store the
		// colour.
		if (!label.isDisposed()) {
			label.redraw();
		}
	}

	Color getNormalColor() {
		return normalColor;
	}

	void setNormalColor(Color color) {
		normalColor = color;
		refresh();
	}

	Color getHoverColor() {
		return hoverColor;
	}

	void setHoverColor(Color color) {
		hoverColor = color;
		refresh();
	}
}
