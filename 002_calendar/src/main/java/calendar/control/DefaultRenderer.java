/*
 * Paints the calendar with a fixed light-blue palette taken from ColorRegistry and one small
 * Tahoma font. Most paint methods bracket their drawing with saveColors and restoreColors, which
 * keep the GC's background, foreground and font in three fields. paintBackground and paintLabel
 * simply delegate to paintSelected and paintText. paintEvent draws an outline, a vertical gradient
 * fill, an optional fading shadow and a progress bar taken from the interval's completion
 * percentage.
 */
package calendar.control;

import calendar.model.Interval;

import com.gtech.util.ColorRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

public class DefaultRenderer implements CalendarRenderer
{
	/**
	 * One slot of saved GC state shared by every method; each saveColors overwrites it, so
	 * save/restore pairs cannot nest without losing the outer state.
	 */
	private Color savedBackground;
	private Color savedForeground;
	private Font  savedFont;
	/**
	 * Created once per renderer on the default display and applied only by paintText and
	 * paintVerticalText.
	 */
	private Font font = new Font(Display.getDefault(), "Tahoma", 8, SWT.NORMAL);

	@Override
	public Color getBackgroundColor()
	{
		// Same color as the light end of the paintSelected gradient; Tooltip uses it as its window
		// background.
		return ColorRegistry.getColor(186, 213, 242);
	}

	@Override
	public Color getForegroundColor()
	{
		return ColorRegistry.getColor(0, 0, 0);
	}

	@Override
	public void paintBackground(GC gc, Rectangle rect)
	{
		paintSelected(gc, rect);
	}
	
	@Override
	public void paintLabel(GC gc, Rectangle rect, String text)
	{
		paintText(gc, rect, text, false);
	}
	

	@Override
	public void paintSelected(GC gc, Rectangle rect)
	{
		saveColors(gc);
		Color c1 = ColorRegistry.getColor(150, 192, 234);
		Color c2 = ColorRegistry.getColor(186, 213, 242);
		gc.setForeground(c1);
		gc.setBackground(c2);
		// The gradient runs top to bottom and stops one row short so the border line owns the last
		// row; e.g. y=10, height=20 fills rows 10 to 28 and draws the line at row 29.
		gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height - 1, true);
		gc.setForeground(ColorRegistry.getColor(138, 175, 228));
		int offset = rect.y + rect.height - 1;
		gc.drawLine(rect.x, offset, rect.x + rect.width, offset);
		restoreColors(gc);
	}

	@Override
	public void paintSeparator(GC gc, Rectangle rect, int y)
	{
		saveColors(gc);
		Color c1 = ColorRegistry.getColor(150, 192, 234);
		Color c2 = ColorRegistry.getColor(186, 213, 242);
		gc.setForeground(c1);
		gc.setBackground(c2);
		// Horizontal gradient, leaving the last column free for the vertical border drawn at
		// x+width-1.
		gc.fillGradientRectangle(rect.x, rect.y, rect.width - 1, rect.height, false);
		gc.setForeground(ColorRegistry.getColor(138, 175, 228));
		int offset = rect.x + rect.width - 1;
		gc.drawLine(offset, rect.y, offset, rect.y + rect.height);
		// The extra horizontal line appears only when y lies inside rect, inclusive at both ends
		// (y=0, height=100 accepts 0 to 100), and ends at x+width-2, just left of the border
		// column.
		if (y >= rect.y && y <= rect.y + rect.height)
			gc.drawLine(rect.x, y, rect.x + rect.width - 2, y);
		restoreColors(gc);
	}

	@Override
	public void paintText(GC gc, Rectangle rect, String text, boolean forLeftText)
	{
		saveColors(gc);

		// Null or empty text skips the text but still paints the right border line.
		if (text != null && text.length() > 0)
		{
			// Gray when the flag is set, black otherwise.
			gc.setForeground(forLeftText? ColorRegistry.getColor(90, 90, 90) : ColorRegistry.getColor(0, 0, 0));
			gc.setFont(font);
			Point extent = gc.textExtent(text);
			// Left padding is a tenth of the width clamped to 2..6 pixels: width 10 gives 2, width
			// 40 gives 4, width 100 gives 6.
			int padding = Math.max(2, Math.min(6, rect.width / 10));
			int x = rect.x + padding;
			// Centers vertically; rect height 20 and text height 14 put the text top at rect.y+3.
			int y = rect.y + (rect.height - extent.y) / 2;

			// Clipping to the intersection with the current clip keeps long text inside the cell;
			// the old clip is put back right after drawing.
			Rectangle clipping = gc.getClipping();
			gc.setClipping(clipping.intersection(rect));
			gc.drawText(text, x, y, true);
			gc.setClipping(clipping);
		}

		gc.setForeground(ColorRegistry.getColor(138, 175, 228));
		int offset = rect.x + rect.width - 1;
		// The border stops at rect.y+height-2, one row above the cell's last row.
		gc.drawLine(offset, rect.y, offset, rect.y + rect.height - 2);

		restoreColors(gc);
	}

	@Override
	public void paintVerticalText(GC gc, Rectangle rect, String text)
	{
		saveColors(gc);

		if (text != null && text.length() > 0)
		{
			gc.setForeground(ColorRegistry.getColor(0, 0, 0));
			gc.setFont(font);
			Rectangle clipping = gc.getClipping();

			gc.setClipping(clipping.intersection(rect));

			// Transform holds native resources, so it is disposed in finally even if drawing
			// throws.
			Transform transform = new Transform(gc.getDevice());
			try
			{
				Point textExtend = gc.textExtent(text);

				// Moves the origin to the rectangle's center and turns the axes by -90 degrees, so
				// the text reads bottom to top.
				transform.translate(rect.x + rect.width / 2, rect.y + rect.height / 2);
				transform.rotate(-90);
				FontMetrics fm = gc.getFontMetrics();
				gc.setTransform(transform);
				// Half-extent offsets center the text on the new origin; the font descent is also
				// subtracted from the y offset in the rotated frame.
				gc.drawText(text, -textExtend.x / 2, (-textExtend.y / 2)- fm.getDescent(), true);
				gc.setTransform(null);
			}
			finally
			{
				transform.dispose();
			}
			gc.setClipping(clipping);
		}
		restoreColors(gc);
	}

	@Override
	public void paintHeader(GC gc, Rectangle rect)
	{
		saveColors(gc);
		gc.setForeground(ColorRegistry.getColor(138, 175, 228));
		int rightX = rect.x + rect.width - 1;
		int bottomY = rect.y + rect.height - 1;
		gc.drawLine(rect.x, rect.y, rightX, rect.y);
		// Height decides how much is drawn: height 1 gives only the top line, height 2 both lines,
		// 3 or more also fills the rows between them.
		if (rect.height > 1)
			gc.drawLine(rect.x, bottomY, rightX, bottomY);
		if (rect.height > 2)
		{
			gc.setBackground(ColorRegistry.getColor(153, 191, 236));
			gc.fillRectangle(rect.x, rect.y + 1, rect.width, rect.height - 2);
		}
		restoreColors(gc);
	}

	@Override
	public void paintLeftBorder(GC gc, Rectangle rect)
	{
		// This method and paintShadow skip saveColors, so the GC foreground stays changed after
		// the call.
		gc.setForeground(ColorRegistry.getColor(75, 107, 143));
		gc.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
	}
	@Override
	public void paintShadow(GC gc, Rectangle rect)
	{
	    gc.setForeground(ColorRegistry.getColor(220, 220, 220));
	    gc.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
	}

    /** paint an event
     * @param xOffset is the visible part of the area in which the interval is
     *            placed
     */
	@Override
	public void paintEvent(GC gc, Interval ev, boolean selected, boolean paintShadow, Rectangle rect, Rectangle xOffset)
	{
		int x = rect.x;
		int y = rect.y;
		int w = rect.width;
		int h = rect.height;
		
		gc.setForeground(ColorRegistry.getColor(0, 0, 0));
		if (selected)
		{
			gc.setLineStyle(SWT.LINE_DASH);
			// A selected event gets a dashed outline trimmed against xOffset: starting left of
			// xOffset.x drops the left edge; ending past xOffset.width drops the right edge and
			// ends the lines at xOffset.width; both together leave only top and bottom lines
			// spanning xOffset.
			boolean drawLeftBorder = (x < xOffset.x);
			boolean drawRightBorder = (x + rect.width > xOffset.width);
			if (!drawLeftBorder && !drawRightBorder)
				gc.drawRectangle(x, y, w, h);
			else if (drawLeftBorder && drawRightBorder)
			{
				gc.drawLine(xOffset.x, y, xOffset.x + xOffset.width, y);
				gc.drawLine(xOffset.x, y + h, xOffset.x + xOffset.width, y + h);
			}
			else if (drawLeftBorder)
			{
				gc.drawLine(x, y, x + w, y);
				gc.drawLine(x + w, y, x + w, y + h);
				gc.drawLine(x, y + h, x + w, y + h);
			}
			else
			{
				gc.drawLine(x, y, xOffset.width, y);
				gc.drawLine(x, y, x, y + h);
				gc.drawLine(x, y + h, xOffset.width, y + h);
			}
			gc.setLineStyle(SWT.LINE_SOLID);
		}
		else
		{
			gc.drawRectangle(x, y, w, h);
		}
		
		// Events without colors fall back to green. SWT sweeps from foreground to background, so
		// the fill runs from gradEnd at the top to gradStart at the bottom, inset one pixel inside
		// the outline.
		Color gradStart = ev.getGradientStart() != null ? ColorRegistry.getColor(ev.getGradientStart()) : ColorRegistry.getColor(100, 140, 100);
		Color gradEnd = ev.getGradientEnd() != null ? ColorRegistry.getColor(ev.getGradientEnd()) : ColorRegistry.getColor(200, 255, 200);
		gc.setBackground(gradStart);
		gc.setForeground(gradEnd);
		int yOffset = 1;
		gc.fillGradientRectangle(x + 1, y + 1, w - 1, h - 1, true);
		gc.setForeground(ColorRegistry.getColor(0, 0, 0));
		// The shadow has three lines below the event at alpha 200, 100 and 50 and two lines to its
		// right at 200 and 50; alpha returns to 255 at the end.
		if (paintShadow)
		{
			boolean alpha = true;

			if (alpha) gc.setAlpha(200);
			gc.setForeground(ColorRegistry.getColor(120, 120, 120));
			gc.drawLine(x, y + h + yOffset, x + w + yOffset, y + h + yOffset);
			gc.drawLine(x + w + yOffset, y + yOffset + 1, x + w + yOffset, y + h);

			if (alpha) gc.setAlpha(100);
			gc.drawLine(x, y + h + yOffset + 1, x + w + yOffset, y + h + yOffset + 1);

			if (alpha) gc.setAlpha(50);
			gc.drawLine(x, y + h + yOffset + 2, x + w + yOffset, y + h + yOffset + 2);
			gc.drawLine(x + w + yOffset + 1, y + yOffset + 2, x + w + yOffset + 1, y + h + yOffset);
			if (alpha) gc.setAlpha(255);
		}



		int p = ev.getPercentCompleted();
		// The bar is drawn only for 1 to 100 percent; zero, negative or larger values draw
		// nothing.
		if (p > 0 && p <= 100)
		{
			// Bar height is a seventh of the event height but at least 4 (h=60 gives 8); with
			// w=100 and p=30 the dark part is 29 pixels wide after the one-pixel inset and the
			// light part 70, ending at x+100.
			int barHeight = Math.max(4, h / 7);
			int barY = y + h - barHeight - yOffset;
			float progressWidth = w * (p / 100f);
			int emptyWidth = w - (int) progressWidth;

			progressWidth -= 1;
			gc.setForeground(ColorRegistry.getColor(90, 90, 90));
			gc.setBackground(ColorRegistry.getColor(0, 0, 0));
			gc.fillGradientRectangle(x + 1, barY - (barHeight / 2) + 1, (int) progressWidth, barHeight, true);

			// The empty part is blended at alpha 160 over the event fill.
			gc.setAlpha(160);
			gc.setForeground(ColorRegistry.getColor(255, 255, 255));
			gc.setBackground(ColorRegistry.getColor(180, 180, 180));
			gc.fillGradientRectangle(x + 1 + (int) progressWidth, barY - (barHeight / 2) + 1, emptyWidth, barHeight, true);
			gc.setAlpha(255);
		}
	}

	@Override
	public void paintArrow(GC gc, int x, int y, int direction)
	{
		// Draws a small line triangle pointing in the given direction with the GC's current
		// foreground; RIGHT, DOWN and UP first shift the anchor by 8, 18 and 14 pixels, LEFT draws
		// at x-3 to x-6 unshifted, and any other value draws nothing.
		switch (direction)
		{
			case SWT.RIGHT:
				x -= 8;
				gc.drawLine(x + 3, y - 4, x + 3, y + 4);
				gc.drawLine(x + 4, y - 3, x + 4, y + 3);
				gc.drawLine(x + 5, y - 2, x + 5, y + 2);
				gc.drawLine(x + 6, y - 1, x + 6, y + 1);
				gc.drawLine(x + 6, y, x + 7, y);
				break;

			case SWT.DOWN:
				y -= 18;
				gc.drawLine(x, y + 7, x, y + 7);
				gc.drawLine(x - 1, y + 6, x + 1, y + 6);
				gc.drawLine(x - 2, y + 5, x + 2, y + 5);
				gc.drawLine(x - 3, y + 4, x + 3, y + 4);
				gc.drawLine(x - 4, y + 3, x + 4, y + 3);
				break;

			case SWT.UP:
				y -= 14;
				gc.drawLine(x, y + 3, x, y + 3);
				gc.drawLine(x - 1, y + 4, x + 1, y + 4);
				gc.drawLine(x - 2, y + 5, x + 2, y + 5);
				gc.drawLine(x - 3, y + 6, x + 3, y + 6);
				gc.drawLine(x - 4, y + 7, x + 4, y + 7);
				break;

			case SWT.LEFT:
				gc.drawLine(x - 3, y - 4, x - 3, y + 4);
				gc.drawLine(x - 4, y - 3, x - 4, y + 3);
				gc.drawLine(x - 5, y - 2, x - 5, y + 2);
				gc.drawLine(x - 6, y - 1, x - 6, y + 1);
				break;
		}

	}

	@Override
	public void restoreColors(GC gc)
	{
		// Called before any saveColors, this passes the fields' initial nulls to the GC.
		gc.setBackground(savedBackground);
		gc.setForeground(savedForeground);
		gc.setFont(savedFont);
	}

	@Override
	public void saveColors(GC gc)
	{
		savedBackground = gc.getBackground();
		savedForeground = gc.getForeground();
		savedFont = gc.getFont();
	}
}
