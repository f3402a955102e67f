/*
 * Thin separator that draws one line along the top edge, when horizontal, or the left edge of its
 * client area, in separatorColor or the current foreground colour, which is restored afterwards.
 * Its minimum and preferred sizes are at least 1x1 plus insets, computed on first request and kept
 * in the inherited minSize and prefSize fields.
 */
package org.zendarex.develop.plugin.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class SeparatorFigure extends Figure {

	private boolean horizontal = true;
	private Color separatorColor = null;
	
	public SeparatorFigure(boolean horizontal) {
		super();
		this.horizontal = horizontal;
	}
	
	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse .draw2d.Graphics)
	 */
	protected void paintFigure(Graphics graphics) {
		// Cropping one pixel off the right and bottom keeps the drawn end point inside: a
		// 50-pixel-wide area gives a line from r.x to r.x + 49.
		Rectangle r = getClientArea().crop(new Insets(0, 0, 1, 1));
		Color oldForegrounColor = graphics.getForegroundColor();
		
		if(this.separatorColor != null)
			graphics.setForegroundColor(this.separatorColor);
		
		if(this.horizontal)
			graphics.drawLine(r.x, r.y, r.x + r.width, r.y);
		else graphics.drawLine(r.x, r.y, r.x, r.y + r.height);
		
		graphics.setForegroundColor(oldForegrounColor);
	}

    /**
     * @see org.eclipse.draw2d.IFigure#getMinimumSize(int, int)
     */
    public Dimension getMinimumSize(int wHint, int hHint) {
        if (minSize != null)
            return minSize;
        // The layout minimum is unioned with 1x1 plus insets; with insets of 2 on every side the
        // minimum is at least 5x5.
        minSize = new Dimension();
        if (getLayoutManager() != null)
            minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));

		Dimension d = new Dimension(1, 1); 
		Insets insets = getInsets();
		d.expand(insets.getWidth(), insets.getHeight());
        minSize.union(d);

        return minSize;
    }


	/**
	 * @see org.eclipse.draw2d.IFigure#getPreferredSize(int, int)
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize == null) {
			prefSize = new Dimension(1, 1);

			Insets insets = getInsets();
			prefSize.expand(insets.getWidth(), insets.getHeight());

			if (getLayoutManager() != null)
				prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
		}
		// A non-negative width hint below the preferred width returns a copy narrowed to the hint
		// but not below the minimum width: preferred 10, hint 4 and minimum 5 give width 5.
		if (wHint >= 0 && wHint < prefSize.width) {
			Dimension min = getMinimumSize(wHint, hHint);
			Dimension d = prefSize.getCopy();
			d.width = Math.min(d.width, wHint);
			d.width = Math.max(min.width, d.width);
			return d;
		}
		return prefSize;
	}
	
	
	/**
	 * @return the horizontal
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * @param horizontal the horizontal to set
	 */
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		repaint();
	}
	
	/**
	 * @return the separatorColor
	 */
	public Color getSeparatorColor() {
		return separatorColor;
	}

	/**
	 * @param separatorColor
	 *            the separatorColor to set
	 */
	public void setSeparatorColor(Color separatorColor) {
		this.separatorColor = separatorColor;
	}

}
