/*
 * Declares the drawing callbacks a calendar control uses to paint cell backgrounds, headers, text,
 * separators, borders, events and arrows onto an SWT GC, together with the two colors it exposes
 * and a pair of methods for saving and restoring GC state. Each paint call receives the target
 * area as a rectangle.
 */
package calendar.control;

import calendar.model.Interval;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public interface CalendarRenderer
{
	public void paintBackground(GC gc, Rectangle rect);
	public void paintSelected(GC gc, Rectangle rect);
	public void paintText(GC gc, Rectangle rect, String text, boolean leftAlignedText);
	public void paintLabel(GC gc, Rectangle rect, String text);
	public void paintSeparator(GC gc, Rectangle rect, int y);
	public void paintVerticalText(GC gc, Rectangle rect, String text);
	public void paintHeader(GC gc, Rectangle rect);
	public void paintLeftBorder(GC gc, Rectangle rect);
	public void paintShadow(GC gc, Rectangle rect);

	/** paint an event
	 * @param visibleRect is the visible part of the area in which the interval is
	 *            placed
	 */
	public void paintEvent(GC gc, Interval event, boolean resizing, boolean longEvent, Rectangle rect, Rectangle visibleRect);
	public void paintArrow(GC gc, int x, int y, int direction);
	public Color getBackgroundColor();
	public Color getForegroundColor();
	/**
	 * In DefaultRenderer this reapplies whatever the most recent saveColors captured, so the two
	 * calls are used as a bracket around drawing.
	 */
	public void restoreColors(GC gc);
	public void saveColors(GC gc);
}
