/*
 * Draw2D label that paints its own icon and text, either as plain text that is drawn only when it
 * fits the bounds, or, when strokeDraw is set, as centred text with a one-pixel outline.
 * calculateLabelSize places the icon and text side by side or stacked, and paintFigure reads the
 * strokeDraw and highlighted flags.
 */
package org.zendarex.develop.plugin.draw2d.figures;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DosomeLabel extends Label {
	
	private boolean strokeDraw = false;
	private boolean highlighted = false;

	private Color highlightColor;
	
	public DosomeLabel() {
		super();
	}
	
	public DosomeLabel(boolean highlighted) {
		super();
		this.highlighted = highlighted;
		// Only a highlighted label looks up its stroke-mode fill colour, once, by name from
		// ColorFactory.
		if(highlighted){
			highlightColor = ColorFactory.getInstance().getColor("ColorTubeGaugeFillStartBlue");
		}
	}
	
	public String getSubStringText() {
		return getText();
	}
	
	/**
	 * @see org.eclipse.draw2d.Label#calculateLabelSize(Dimension)
	 */
	protected Dimension calculateLabelSize(Dimension txtSize) {

		// The gap counts only when there is both an icon and non-empty text.
		int gap = getIconTextGap();
		if (getIcon() == null || getText().equals(""))
			gap = 0;

		Dimension size = new Dimension(0, 0);

		int placement = getTextPlacement();
		Rectangle iconRect = getIconBounds();

		// With EAST placement, a 16x16 icon, gap 3 and 40x12 text give 59x16; with NORTH placement
		// the same parts give 40x31.
		if (placement == PositionConstants.EAST
				|| placement == PositionConstants.WEST) {
			size.width = iconRect.width + gap + txtSize.width;
			size.height = Math.max(iconRect.height, txtSize.height);
		} else {
			size.width = Math.max(iconRect.width, txtSize.width);
			size.height = iconRect.height + gap + txtSize.height;
		}
		return size;
	}

	protected void paintFigure(Graphics graphics) {
		if (isOpaque()) super.paintFigure(graphics);
		Rectangle bounds = getBounds();
		
		// Shifts the origin to the figure's top-left so the locations and stroke coordinates below
		// are relative to the figure.
		graphics.translate(bounds.x, bounds.y);

		Image i = getIcon();
		if (i != null) {
			graphics.drawImage(i, getIconLocation());
		}


		if(!strokeDraw) {
			Dimension textEx = FigureUtilities.getStringExtents(getSubStringText(), getFont());
			// If the text does not fit the bounds, only the icon is painted.
			if(textEx.width <= bounds.width && textEx.height <= bounds.height){
				// A disabled label is embossed: a light copy one pixel down and right, then the
				// dark copy on top.
				if (!isEnabled()) {
					graphics.translate(1, 1);
					graphics.setForegroundColor(ColorConstants.buttonLightest);
					graphics.drawText(getSubStringText(), getTextLocation());
					graphics.translate(-1, -1);
					graphics.setForegroundColor(ColorConstants.buttonDarker);
				}
				graphics.drawText(getSubStringText(), getTextLocation());
				
				graphics.translate(-bounds.x, -bounds.y);
			}
		}
		else {

			String temp = getText();
			Dimension d = FigureUtilities.getStringExtents(temp, getFont());
			
			// Text is centred horizontally at y 0: with client width 100 and text width 60 it
			// starts at x 20, and six copies at x 19 and 21 and y -1, 0 and +1 form the outline.
			graphics.setForegroundColor(Display.getDefault().getSystemColor(2));
			Rectangle r = getClientArea();
			r.x = 0;
			r.y = 0;
			// draw outline text
			graphics.drawString(temp, r.x + (r.width-d.width)/2-1, r.y-1);	// top  
			graphics.drawString(temp, r.x + (r.width-d.width)/2-1, r.y);	// middle left
			graphics.drawString(temp, r.x + (r.width-d.width)/2-1, r.y+1);	// bottom  
			graphics.drawString(temp, r.x + (r.width-d.width)/2+1, r.y-1);	// top 
			graphics.drawString(temp, r.x + (r.width-d.width)/2+1, r.y);	// middle right 
			graphics.drawString(temp, r.x + (r.width-d.width)/2+1, r.y+1);	// bottom 

			// The centre copy, drawn last, sits over the outline.
			if(highlighted)
				graphics.setForegroundColor(highlightColor);
			else graphics.setForegroundColor(Display.getDefault().getSystemColor(1));
			graphics.drawString(temp, r.x + (r.width-d.width)/2, r.y);
		}

	}
	
	public boolean isStrokeDraw() {
		return strokeDraw;
	}

	public void setStrokeDraw(boolean strokeDraw) {
		this.strokeDraw = strokeDraw;
	}
}
