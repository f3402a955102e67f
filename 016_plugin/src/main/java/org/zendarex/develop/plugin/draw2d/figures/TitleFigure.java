/*
 * Title bar that paints a rounded-corner outline, fills it with a top-to-bottom gradient from
 * backgroundStartColor to backgroundEndColor, strokes the border, then draws an optional image at
 * the left and optional text after it, both centred vertically. paintFigure runs these steps in a
 * fixed order on one SWT Path and disposes it at the end. computeSize feeds both size methods,
 * whose results are cached in the inherited minSize and prefSize fields.
 */
package org.zendarex.develop.plugin.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class TitleFigure extends Figure {
	
	private final static short PADDING = 3;
	/**
	 * Corner radius; each arc uses a square box of twice this size.
	 */
	private final static short CORNER_INSET = 5;

	private int spacingX = 3;
	private int spacingY = 3;

	private Color borderColor = null;
	private Color backgroundStartColor = null;
	private Color backgroundEndColor = null;
	private Color textColor = null;
	private Image image = null;
	private String text = null;

	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse .draw2d.Graphics)
	 */
	protected void paintFigure(Graphics graphics) {
		Path path = null;
		// Order matters: the fill clips to the path and drawBorder replaces that clip with the
		// client area, so the border, icon and text are not cut to the rounded shape.
		try {
			// One pixel is cropped from the right and bottom so the stroked outline, whose end
			// points are drawn, stays inside the client area.
			Rectangle r = getClientArea().crop(new Insets(0, 0, 1, 1));
			
			// create rounded-corner rectangle
			path = createOutline(graphics, r);
			// fill background
			fillBackground(graphics, path, r);
			// draw border
			drawBorder(graphics, path);
			// draw icon
			drawIcon(graphics, r);
			// draw text
			drawText(graphics, r);
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// The Path holds a native SWT resource, so it is disposed even when a step throws.
			if(path != null)
				path.dispose();
			path = null;
		}
	}

	private Path createOutline(Graphics graphics, Rectangle r) {
		Path path = null;
		try {
			// The outline runs counterclockwise: each addArc sweeps 90 degrees, top-left from 90,
			// bottom-left from 180, bottom-right from 270 and top-right from 0. The literal 10
			// equals 2 * CORNER_INSET, so the arcs meet the straight edges only while CORNER_INSET
			// is 5.
			path = new Path(Display.getDefault());
			path.moveTo(r.x + CORNER_INSET, r.y);
			path.addArc(r.x, r.y, 2 * CORNER_INSET, 2 * CORNER_INSET, 90, 90f);
			path.lineTo(r.x, r.y + r.height - 10);
			path.addArc(r.x, r.y + r.height - 10, 2 * CORNER_INSET, 2 * CORNER_INSET, 180, 90f);
			path.lineTo(r.x + r.width - CORNER_INSET, r.y + r.height);
			path.addArc(r.x + r.width - 10, r.y + r.height - 10, 2 * CORNER_INSET, 2 * CORNER_INSET, 270, 90f);
			path.lineTo(r.x + r.width, r.y + CORNER_INSET);
			path.addArc(r.x + r.width - 10, r.y, 2 * CORNER_INSET, 2 * CORNER_INSET, 0, 90f);
			path.lineTo(r.x + CORNER_INSET, r.y);
			path.close();
			
		} catch (Exception e) {
			e.printStackTrace();

			// On failure the partly built path is disposed and null is returned.
			if(path != null)
				path.dispose();
			path = null;
		}
		return path;
	}


	private void fillBackground(Graphics graphics, Path path, Rectangle r) {

		try {
			// Save current drawing color
			Color oldForegrounColor = graphics.getForegroundColor();
			Color oldBackgrounColor = graphics.getBackgroundColor();

			if (this.backgroundStartColor != null)
				graphics.setForegroundColor(this.backgroundStartColor);
			if (this.backgroundEndColor != null)
				graphics.setBackgroundColor(this.backgroundEndColor);
			
			// Clipping to the path leaves the corners outside the rounded shape unpainted. The
			// gradient starts one pixel in, so the border drawn next covers its edge, and an unset
			// colour leaves the current graphics colour at that end.
			graphics.setClip(path);
			graphics.fillGradient(r.x + 1, r.y + 1, r.width - 1, r.height - 1, true);

			// Restore desired color
			graphics.setForegroundColor(oldForegrounColor);
			graphics.setBackgroundColor(oldBackgrounColor);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawBorder(Graphics graphics, Path path) {
		try {
			// Save current drawing color
			Color oldForegrounColor = graphics.getForegroundColor();

			if (this.borderColor != null)
				graphics.setForegroundColor(this.borderColor);

			// Resetting the clip to the client area keeps the stroke from being cut to the inside
			// of the path.
			graphics.setClip(getClientArea());
			graphics.drawPath(path);

			// Restore desired color
			graphics.setForegroundColor(oldForegrounColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawIcon(Graphics graphics, Rectangle r) {
		try {
			if (this.image == null)
				return;
			
			int icon_x = r.x + PADDING + this.image.getBounds().x;
			// The image is centred vertically: in a 22-pixel-high area a 16-pixel image sits 3
			// pixels down.
			int icon_y = r.y + (r.height - this.image.getBounds().height)/2;
			graphics.drawImage(this.image, icon_x, icon_y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawText(Graphics graphics, Rectangle r) {
		try {
			if(this.text != null) {
				Dimension d = FigureUtilities.getStringExtents(this.text, getFont());
				
				int text_x = r.x + PADDING, text_y;
				text_y = r.y + (r.height - d.height)/2;
				
				// With an image the text starts after it plus another PADDING: a 16-pixel image
				// puts the text at r.x + 22.
				if (this.image != null)
					text_x += this.image.getBounds().width + PADDING;
				
				Color oldForegrounColor = graphics.getForegroundColor();
				if (this.textColor != null)
					graphics.setForegroundColor(this.textColor);
				graphics.drawString(this.text, text_x, text_y);
				graphics.setForegroundColor(oldForegrounColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * @see org.eclipse.draw2d.Figure#getMinimumSize(int, int)
	 */
	public Dimension getMinimumSize(int wHint, int hHint) {
		// The minimum is the layout minimum unioned with computeSize plus insets, cached after the
		// first call.
		if (minSize != null) return minSize;
		minSize = new Dimension();
		if (getLayoutManager() != null) {
			minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
		}

		Dimension d = computeSize(); 
		Insets insets = getInsets();
		d.expand(insets.getWidth(), insets.getHeight());
		minSize.union(d);
		return minSize;
	}

	/**
	 * @see org.eclipse.draw2d.Figure#getPreferredSize(int, int)
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize == null) {
			prefSize = computeSize();
			Insets insets = getInsets();
			prefSize.expand(insets.getWidth(), insets.getHeight());
			if (getLayoutManager() != null)
				prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
		}
		// A non-negative width hint below the preferred width returns a copy narrowed to the hint,
		// never below the minimum width.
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
	 * Computes the size needed for the image and the text, including padding.
	 */
	private Dimension computeSize() {
		// With a 16x16 image and 40x14 text the size is 6 + 16 + 3 + 40 = 65 wide and max(6 + 16,
		// 14) = 22 high. Text height replaces rather than adds to the padded height, so text alone
		// gives max(6, 14) = 14.
		Dimension d = new Dimension(2 * PADDING, 2 * PADDING);
		if(this.image != null) {
			d.width += this.image.getBounds().width;
			d.height += this.image.getBounds().height;
		}
		if(this.text != null) {
			Dimension dText = FigureUtilities.getStringExtents(this.text, getFont());
			d.width += PADDING + dText.width;
			d.height = (d.height < dText.height) ? dText.height : d.height;
		}
		
		return d;
	}
	
	/**
	 * @see org.eclipse.draw2d.Figure#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		return super.getMaximumSize();
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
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
	 * @return the backgroundStartColor
	 */
	public Color getBackgroundStartColor() {
		return backgroundStartColor;
	}

	/**
	 * @param backgroundStartColor the backgroundStartColor to set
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
	 * @param backgroundEndColor the backgroundEndColor to set
	 */
	public void setBackgroundEndColor(Color backgroundEndColor) {
		this.backgroundEndColor = backgroundEndColor;
	}

	/**
	 * @return the textColor
	 */
	public Color getTextColor() {
		return textColor;
	}

	/**
	 * @param textColor
	 *            the textColor to set
	 */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	/**
	 * @return the image
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(Image image) {
		this.image = image;
	}

}
