package org.zendarex.develop.plugin.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Draw2D figure that paints background with solid color or two colors of
 * gradient.
 */
public class GradationPanelFigure extends Figure {

	private Color borderColor = null;
	private Color innerBorderColor = null;
	private Color backgroundStartColor = null;
	private Color backgroundEndColor = null;
	private Color backgroundColor = null;
	private short gradientWidth = 50;
	
	private boolean vertical = false;

	public GradationPanelFigure(boolean vertical) {
		super();
		this.vertical = vertical;
	}

	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse .draw2d.Graphics)
	 */
	protected void paintFigure(Graphics graphics) {
		// Cropping one pixel right and bottom keeps drawRectangle inside the client area, since
		// its far edges are drawn inclusively.
		Rectangle r = getClientArea().crop(new Insets(0, 0, 1, 1));

		// Colours are saved and restored so the gradient and border settings do not leak into
		// later painting.
		Color oldForegrounColor = graphics.getForegroundColor();
		Color oldBackgrounColor = graphics.getBackgroundColor();

		// Background comes first so the border is painted over it.
		paintGradient(graphics, r, vertical);
		paintBorder(graphics, r);

		graphics.setForegroundColor(oldForegrounColor);
		graphics.setBackgroundColor(oldBackgrounColor);
	}

	private void paintGradient(Graphics graphics, Rectangle r, boolean vertical) {
		// A solid backgroundColor fills the whole area; the gradient strips, when both colours are
		// set, are painted on top of it.
		if (this.backgroundColor != null) {
			graphics.setBackgroundColor(this.backgroundColor);
			graphics.fillRectangle(r);
		}

		Rectangle workRect = r.getCopy();
		
		// Draw left side of gradient
		if (this.backgroundStartColor != null
				&& this.backgroundEndColor != null) {
			// Gradient strips are gradientWidth (50) pixels wide at each edge; on a client area
			// narrower than 100 the two strips overlap.
			workRect.width = gradientWidth;
			graphics.setForegroundColor(this.backgroundStartColor);
			graphics.setBackgroundColor(this.backgroundEndColor);
			graphics.fillGradient(workRect.x, workRect.y, workRect.width,
					workRect.height, vertical);
			
			// Draw right side of gradient
			workRect.x = r.x + r.width - gradientWidth;
			workRect.width = gradientWidth;
			graphics.setForegroundColor(this.backgroundEndColor);
			graphics.setBackgroundColor(this.backgroundStartColor);
			graphics.fillGradient(workRect.x, workRect.y, workRect.width,
					workRect.height, vertical);
		}
		

	}

	private void paintBorder(Graphics graphics, Rectangle r) {
		// With no borderColor the border is still drawn, in whatever foreground colour the
		// graphics already hold.
		if (this.borderColor != null)
			graphics.setForegroundColor(this.borderColor);
		graphics.drawRectangle(r);
	}

	/**
	 * @see org.eclipse.draw2d.Figure#getMinimumSize(int, int)
	 */
	public Dimension getMinimumSize(int wHint, int hHint) {
		return super.getMinimumSize(wHint, hHint);
	}

	/**
	 * @see org.eclipse.draw2d.Figure#getPreferredSize(int, int)
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		return super.getPreferredSize(wHint, hHint);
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
	 * @return the innerBorderColor
	 */
	public Color getInnerBorderColor() {
		return innerBorderColor;
	}

	/**
	 * @param innerBorderColor the innerBorderColor to set
	 */
	public void setInnerBorderColor(Color innerBorderColor) {
		this.innerBorderColor = innerBorderColor;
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
	 * @return the backgroundStartColor
	 */
	public Color getBackgroundStartColor() {
		return backgroundStartColor;
	}

	/**
	 * @param backgroundStartColor
	 *            the backgroundStartColor to set
	 */
	public void setBackgroundStartColor(Color backgroundStartColor) {
		this.backgroundStartColor = backgroundStartColor;
	}

	/**
	 * @return the backgroundEndColor
	 */
	public Color getBackgroundEndColor() {
		return backgroundEndColor;
	}

	/**
	 * @param backgroundEndColor
	 *            the backgroundEndColor to set
	 */
	public void setBackgroundEndColor(Color backgroundEndColor) {
		this.backgroundEndColor = backgroundEndColor;
	}

	/**
	 * @return the vertical
	 */
	public boolean isVertical() {
		return vertical;
	}

	/**
	 * @param vertical the vertical to set
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	

}
