package org.zendarex.develop.plugin.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class PanelFigure extends Figure {
	
	private Color borderColor = null;
	private Color backgroundColor = null;
	
	private boolean borderVisible = false;
	
	/**
	 * Opaque by default so paintBackground fills the area; if set non-opaque no background is
	 * painted.
	 */
	public PanelFigure() {
		super();
		// Mặc định set background là Opaque,
		// do muốn vẽ màu background của figure thì nó phải là opaque
		// hơn nữa figure này tự vẽ phần backgound của nó
		this.setOpaque(true);
	}
	
	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse .draw2d.Graphics)
	 */
	protected void paintFigure(Graphics graphics) {
		Rectangle clientArea = getClientArea();
		paintBackground(graphics, clientArea);
		paintBorder(graphics, clientArea);
	}

	private void paintBackground(Graphics graphics, Rectangle clientArea) {
		if (this.isOpaque() == true) {
			// Without backgroundColor the fill uses the graphics' current background colour.
			if (this.backgroundColor != null)
				graphics.setBackgroundColor(this.backgroundColor);
			if (clientArea != null)
				graphics.fillRectangle(clientArea);
		}
	}
	
	private void paintBorder(Graphics graphics, Rectangle clientArea) {

		// Đối với draw2d lệnh
		// graphics.drawLine(0,0,0,50);
		// việc vẽ đường line rộng 1 pixel bắt đầu từ toạ độ (0, 0) tới điểm (0, 50)
		// điểm mút cuối điểm (0, 50) cũng được vẽ
		// Do đó, vẽ bên trong thì phải crop rectange lại, ko thì border mới bị
		// vẽ ra ngoài
		
		// Vẽ đường biên bên trong figure
		if (this.borderVisible == true) {
			// chỉ áp dụng màu Border khi Border visible
			if (this.borderColor != null)
				graphics.setForegroundColor(this.borderColor);
			// The rectangle is cropped one pixel right and bottom because the line end points are
			// drawn, which would otherwise fall outside the client area.
			if (clientArea != null)
				graphics.drawRectangle(clientArea.crop(new Insets(0, 0, 1, 1)));
		}
	}

	/**
	 * @return the borderColor
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * @param borderColor
	 *            the borderColor to set
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * @return the backgroundColor
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor
	 *            the backgroundColor to set
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * @return the borderVisible
	 */
	public boolean isBorderVisible() {
		return borderVisible;
	}

	/**
	 * @param borderVisible the borderVisible to set
	 */
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}
	
    /**
     * @see org.eclipse.draw2d.IFigure#getMinimumSize(int, int)
     */
	public Dimension getMinimumSize(int wHint, int hHint) {
		// Order: fixed minSize, then the layout manager's answer, then the preferred size.
		if (minSize != null) return minSize;
		if (getLayoutManager() != null) {
			Dimension s = getLayoutManager().getMinimumSize(this, wHint, hHint);
			if (s != null) return s;
		}
		return getPreferredSize(wHint, hHint);
	}

    /**
     * @see org.eclipse.draw2d.IFigure#getPreferredSize(int, int)
     */
	public Dimension getPreferredSize(int wHint, int hHint) {

		if (prefSize != null) return prefSize;

		Dimension d;
		if (getLayoutManager() != null) {
			d = getLayoutManager().getPreferredSize(this, wHint, hHint);
			if (d != null) return d;
		}

		// With no layout manager the preferred size is just the current size, so the figure keeps
		// whatever size it was given.
		d = getSize();

		return d;
	}
}
