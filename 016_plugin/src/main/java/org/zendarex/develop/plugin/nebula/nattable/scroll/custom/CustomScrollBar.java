/*
 * Builds the bar from two children: a click control filling the area as the track, and a canvas
 * laid over it as the thumb. Every change of minimum, maximum, thumb or selection passes through
 * setSelection, which clamps the value and calls layout, so the thumb's bounds mirror the state.
 * Track presses and thumb drags both end in scrollTo.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A thin scroll bar drawn with the theme's colours: a track (pressing it pages towards the press,
 * repeating while held) and a thumb to drag. Like an SWT ScrollBar it has minimum, maximum, thumb,
 * selection and increments, and sends SWT.Selection (detail SWT.DRAG while dragging, SWT.PAGE_UP /
 * SWT.PAGE_DOWN for track presses) when the user scrolls.
 */
public class CustomScrollBar extends Composite {
	private static final int MIN_THUMB_LENGTH = 12;

	private final Direction direction;
	private final ClickControl track;
	private final Canvas thumbControl;
	private int minimum = 0, maximum = 100, thumb = 10, selection = 0, increment = 1, pageIncrement = 10;
	private int thumbWidth = 6;
	private Color thumbColor;
	/**
	 * Press offset inside the thumb, along the axis, while the left button drags it; -1 means no
	 * drag, because 0 is a valid offset.
	 */
	private int dragOffset = -1;

	public CustomScrollBar(Composite parent, int style) {
		super(parent, SWT.NONE);
		direction = (style & SWT.HORIZONTAL) != 0 ? Direction.HORIZONTAL : Direction.VERTICAL;
		thumbColor = getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
		track = new ClickControl(this, new ClickControl.ClickAction() {
			private int position;

			public void setCoordinates(int x, int y) {
				position = direction == Direction.HORIZONTAL ? x : y;
			}

			public void run() {
				Rectangle t = thumbControl.getBounds();
				int start = direction == Direction.HORIZONTAL ? t.x : t.y;
				int end = start + (direction == Direction.HORIZONTAL ? t.width : t.height);
				// A press before the thumb's start pages back, one at or past its end pages
				// forward, and one on the thumb does nothing.
				if (position < start) {
					scrollTo(selection - pageIncrement, SWT.PAGE_UP);
				} else if (position >= end) {
					scrollTo(selection + pageIncrement, SWT.PAGE_DOWN);
				}
			}
		}, 11, 11);
		track.setNormalColor(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		thumbControl = new Canvas(this, SWT.NONE);
		thumbControl.addPaintListener(e -> {
			Rectangle area = thumbControl.getClientArea();
			e.gc.setBackground(getBackground());
			e.gc.fillRectangle(area);
			e.gc.setBackground(thumbColor);
			e.gc.fillRoundRectangle(area.x, area.y, area.width, area.height, thumbWidth, thumbWidth);
		});
		thumbControl.addListener(SWT.MouseDown, e -> {
			if (e.button == 1) {
				dragOffset = direction == Direction.HORIZONTAL ? e.x : e.y;
			}
		});
		thumbControl.addListener(SWT.MouseMove, e -> {
			if (dragOffset >= 0) {
				// thumbPosition turns the thumb-relative mouse coordinate into bar coordinates.
				// Subtracting the press offset keeps the grabbed point under the pointer and gives
				// the new thumb start.
				scrollTo(selectionAt(thumbPosition(e) - dragOffset), SWT.DRAG);
			}
		});
		thumbControl.addListener(SWT.MouseUp, e -> {
			if (dragOffset >= 0) {
				dragOffset = -1;
				// The final scrollTo sends a Selection with detail SWT.NONE, so listeners see the
				// drag end.
				scrollTo(selection, SWT.NONE);
			}
		});
		addControlListener(new ResizeLayoutListener(this));
	}

	private int thumbPosition(Event e) {
		Rectangle t = thumbControl.getBounds();
		return direction == Direction.HORIZONTAL ? t.x + e.x : t.y + e.y;
	}

	/** The selection for a thumb start at pixel position along the track. */
	private int selectionAt(int position) {
		int length = direction == Direction.HORIZONTAL ? getClientArea().width : getClientArea().height;
		ScrollExtentCalculator calculator = new ScrollExtentCalculator(0, length, thumbLength(length), ScrollExtentCalculator.availableSize(this));
		return minimum + (calculator.isVisible() ? calculator.computePosition(position) : 0);
	}

	private int thumbLength(int length) {
		int range = maximum - minimum;
		// With no range, or a thumb covering the whole range, the thumb fills the bar. Otherwise
		// it takes its share of the length, at least 12 pixels: length 200 with thumb 10 gives 20
		// for range 100, and 2 raised to 12 for range 1000.
		if (range <= 0 || thumb >= range) {
			return length;
		}
		return Math.min(length, Math.max(MIN_THUMB_LENGTH, ScrollMath.divide(length * thumb, range)));
	}

	/** Places the track over the whole bar and the thumb for the present selection. */
	public void layout(boolean changed) {
		Rectangle area = getClientArea();
		track.getControl().setBounds(area);
		int length = direction == Direction.HORIZONTAL ? area.width : area.height;
		int thumbLength = thumbLength(length);
		int free = ScrollExtentCalculator.availableSize(this);
		// For example, length 100, thumb length 20, selection 45 above minimum and free size 90
		// give 80 * 45 / 90 = 40 pixels from the start.
		int position = free <= 0 ? 0 : ScrollMath.divide((length - thumbLength) * (selection - minimum), free);
		if (direction == Direction.HORIZONTAL) {
			int width = Math.min(thumbWidth, area.height);
			thumbControl.setBounds(area.x + position, area.y + (area.height - width) / 2, thumbLength, width);
		} else {
			int width = Math.min(thumbWidth, area.width);
			thumbControl.setBounds(area.x + (area.width - width) / 2, area.y + position, width, thumbLength);
		}
		// Both controls are children of this composite. Keeping the thumb above the full-size
		// track lets it be seen and receive mouse presses.
		thumbControl.moveAbove(track.getControl());
		thumbControl.redraw();
	}

	/** Scrolls to selection as the user does: SWT.Selection goes out with the given detail. */
	public void scrollTo(int selection, int detail) {
		// The value is clamped before the event, so listeners reading getSelection see the value
		// actually taken.
		setSelection(selection);
		Event event = new Event();
		event.detail = detail;
		notifyListeners(SWT.Selection, event);
	}

	public Direction getDirection() {
		return direction;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		// Keeps the selection between minimum and maximum minus thumb: with 0, 100 and 10, 95
		// becomes 90 and -5 becomes 0. When the thumb exceeds the range, the upper bound falls
		// back to minimum.
		this.selection = Math.max(minimum, Math.min(selection, Math.max(minimum, maximum - thumb)));
		layout();
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
		// Re-clamps the selection to the new bounds and re-lays out the thumb; setMaximum and
		// setThumb do the same.
		setSelection(selection);
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		setSelection(selection);
	}

	public int getThumb() {
		return thumb;
	}

	public void setThumb(int thumb) {
		this.thumb = Math.max(1, thumb);
		setSelection(selection);
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public int getPageIncrement() {
		return pageIncrement;
	}

	public void setPageIncrement(int pageIncrement) {
		this.pageIncrement = pageIncrement;
	}

	public void setThumbColor(Color color) {
		thumbColor = color;
		thumbControl.redraw();
	}

	public void setTrackColor(Color color) {
		track.setNormalColor(color);
		// Both colours are the same, so the track does not change while hovered.
		track.setHoverColor(color);
	}

	/** Thickness of the thumb in pixels. */
	public void setThumbWidth(int width) {
		thumbWidth = width;
		layout();
	}

	public void setBackground(Color color) {
		super.setBackground(color);
		// The canvas gets the bar's colour too, matching the corners that its paint listener fills
		// with the bar background.
		thumbControl.setBackground(color);
	}

	public void addSelectionListener(SelectionListener listener) {
		addListener(SWT.Selection, new TypedListener(listener));
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
	}
}
