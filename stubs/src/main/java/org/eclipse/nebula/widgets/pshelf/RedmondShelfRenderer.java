// Stands in for Nebula PShelf's RedmondShelfRenderer, which no registry serves: headers drawn as a
// vertical gradient with a line below, the item's image at the left and its text in the shelf's
// font (bold when selected). Normal, hover and selected headers have their own colours.
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class RedmondShelfRenderer extends AbstractRenderer {

	private static final int MARGIN = 4;
	private static final int SPACING = 6;

	private Control parent;
	private Font boldFont;

	private Color gradient1;
	private Color gradient2;
	private Color hoverGradient1;
	private Color hoverGradient2;
	private Color selectedGradient1;
	private Color selectedGradient2;
	private Color foreground;
	private Color hoverForeground;
	private Color selectedForeground;
	private Color lineColor;

	@Override
	public void initialize(Control control) {
		// Only the bold font is made here, so every colour field stays null until its setter is
		// called, and paint then falls back to system colours; Nebula's renderer instead derives
		// its gradient, line and text colours from the shelf when it is initialized.
		parent = control;
		FontData[] data = control.getFont().getFontData();
		for (FontData fd : data) {
			fd.setStyle(fd.getStyle() | SWT.BOLD);
		}
		boldFont = new Font(control.getDisplay(), data);
	}

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		PShelfItem item = (PShelfItem) value;
		gc.setFont(boldFont != null ? boldFont : gc.getFont());
		int h = gc.getFontMetrics().getHeight();
		Image image = item.getImage();
		if (image != null) {
			h = Math.max(h, image.getBounds().height);
		}
		return new Point(wHint, h + 2 * MARGIN);
	}

	@Override
	public void paint(GC gc, Object value) {
		PShelfItem item = (PShelfItem) value;
		Display display = parent != null ? parent.getDisplay() : Display.getCurrent();
		Rectangle b = getBounds();
		Color top;
		Color bottom;
		Color fore;
		if (isSelected()) {
			top = or(selectedGradient1, display, SWT.COLOR_WIDGET_LIGHT_SHADOW);
			bottom = or(selectedGradient2, display, SWT.COLOR_WIDGET_BACKGROUND);
			fore = or(selectedForeground, display, SWT.COLOR_WIDGET_FOREGROUND);
		} else if (isHover()) {
			top = or(hoverGradient1, display, SWT.COLOR_WIDGET_NORMAL_SHADOW);
			bottom = or(hoverGradient2, display, SWT.COLOR_WIDGET_LIGHT_SHADOW);
			fore = hoverForeground != null ? hoverForeground : or(foreground, display, SWT.COLOR_WIDGET_FOREGROUND);
		} else {
			top = or(gradient1, display, SWT.COLOR_WIDGET_NORMAL_SHADOW);
			bottom = or(gradient2, display, SWT.COLOR_WIDGET_BACKGROUND);
			fore = or(foreground, display, SWT.COLOR_WIDGET_FOREGROUND);
		}
		gc.setForeground(top);
		gc.setBackground(bottom);
		gc.fillGradientRectangle(b.x, b.y, b.width, b.height, true);
		gc.setForeground(or(lineColor, display, SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);

		int x = b.x + MARGIN;
		Image image = item.getImage();
		if (image != null) {
			Rectangle ib = image.getBounds();
			gc.drawImage(image, x, b.y + (b.height - ib.height) / 2);
			x += ib.width + SPACING;
		}
		gc.setFont(isSelected() && boldFont != null ? boldFont : parent.getFont());
		gc.setForeground(fore);
		String text = item.getText();
		if (text != null) {
			gc.drawString(text, x, b.y + (b.height - gc.getFontMetrics().getHeight()) / 2, true);
		}
	}

	private static Color or(Color color, Display display, int systemColor) {
		return color != null ? color : display.getSystemColor(systemColor);
	}

	@Override
	public void dispose() {
		// Only the bold font is freed, since this renderer creates no colours of its own, unlike
		// Nebula's, which disposes the colours it made in initialize.
		if (boldFont != null) {
			boldFont.dispose();
			boldFont = null;
		}
		super.dispose();
	}

	public void setGradient1(Color gradient1) {
		this.gradient1 = gradient1;
	}

	public void setGradient2(Color gradient2) {
		this.gradient2 = gradient2;
	}

	public void setHoverGradient1(Color hoverGradient1) {
		this.hoverGradient1 = hoverGradient1;
	}

	public void setHoverGradient2(Color hoverGradient2) {
		this.hoverGradient2 = hoverGradient2;
	}

	public void setSelectedGradient1(Color selectedGradient1) {
		this.selectedGradient1 = selectedGradient1;
	}

	public void setSelectedGradient2(Color selectedGradient2) {
		this.selectedGradient2 = selectedGradient2;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setHoverForeground(Color hoverForeground) {
		this.hoverForeground = hoverForeground;
	}

	public void setSelectedForeground(Color selectedForeground) {
		this.selectedForeground = selectedForeground;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
}
