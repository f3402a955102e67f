/*
 * Subclass of AbstractScrollBar that keeps a second, parallel set of parts, bounds and scroll
 * values, and overrides the proxy's accessors to use them. Its layout only places the two buttons
 * and its paint only draws them; the track rectangle is set through setTrackBounds. Inherited
 * calculations such as getVerticalValuePerPixel and getHorizontalTrackLength call the overridden
 * getters for maximum, thumb, button sizes and track. They still read the superclass bounds field
 * directly.
 */
package org.zendarex.develop.plugin.nebula.grid.scrollbar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Keeps its own copy of every value in the fields ending in 2, separate from the superclass
 * fields. Inherited methods that are not overridden (setSelection's track maths,
 * getVerticalValuePerPixel) read the superclass state, not these fields; the button hit tests go
 * through getStartButton and getEndButton.
 */
public class ScrollBar extends AbstractScrollBar {

	/**
	 * Separate from the superclass list, so listeners added here are reached only by this class's
	 * fireSelectionEvent.
	 */
	private List listeners2 = new ArrayList();

	private boolean visible2 = false;
	private int selection2  = 0;
	private int minimum2 = 0;
	private int maximum2 = 100;
	private int thumb2 = 20;
	private int increment2 = 20;
	private int pageIncrement2 = 0;

	private ScrollBarPart startButton2 = null;
	private ScrollBarPart endButton2 = null;
	private ScrollBarPart track2 = null;

	private boolean vertical2 = false;
	public Rectangle bounds2 = new Rectangle(0, 0, 0, 0);

	/**
	 * Declared without an initializer, so the colour stored by the overridden setBackground during
	 * the superclass constructor survives. An initializer here would reset it once super returns.
	 */
	private Color background2;
	
	/**
	 * Konstruktor.
	 */
	public ScrollBar(int kind_start, int kind_end, boolean vertical) {
		// The superclass constructor builds its own three parts and sets the background through
		// the overridden setBackground. The lines below then build this class's own start, end and
		// track parts, each loading its icon again.
		super(kind_start, kind_end, vertical);

		this.vertical2 = vertical;
		this.startButton2 = new ScrollBarPart(kind_start);
		this.endButton2 = new ScrollBarPart(kind_end);

		if (vertical) {
			this.track2 = new ScrollBarPart(SWT.VERTICAL);
		}
		else {
			this.track2 = new ScrollBarPart(SWT.HORIZONTAL);
		}
	}

	@Override
	public void paint(GC gc) {
		this.startButton2.paint(gc);
		this.endButton2.paint(gc);
	}

	/**
	 * Records the rectangle in bounds2 and places the buttons at the two ends at their icon sizes.
	 * The track's bounds are left unchanged.
	 */
	@Override
	public void layout(int x_start, int y_start, int width, int height) {

		this.bounds2.x = x_start;
		this.bounds2.y = y_start;
		this.bounds2.width = width;
		this.bounds2.height = height;


		if (this.vertical2) {
			this.startButton2.setBounds(x_start, y_start, this.startButton2.getWidth(), this.startButton2.getHeight());
			this.endButton2.setBounds(x_start, y_start+height-this.endButton2.getHeight(), this.endButton2.getWidth(), this.endButton2.getHeight());
		}
		else {
			this.startButton2.setBounds(x_start, y_start, this.startButton2.getWidth(), this.startButton2.getHeight());
			this.endButton2.setBounds(x_start+width-this.endButton2.getWidth(), y_start, this.endButton2.getWidth(), this.endButton2.getHeight());
		}

	}

	@Override
	public boolean isOverTrack(int x, int y) {
		if (this.track2.bounds.contains(x, y)) {
			return true;
		}
		return false;
	}

	@Override
	public void setTrackBounds(int y, int x, int width, int height) {
		this.track2.setBounds(y, x, width, height);
	}

	/**
	 * Returns bounds2, the rectangle from this class's layout. The superclass bounds field keeps
	 * whatever the superclass last wrote.
	 */
	@Override
	public Rectangle getBounds() {
		return this.bounds2;
	}

	@Override
	public int getStartButtonHeight() {
		return this.startButton2.getHeight();
	}

	@Override
	public int getStartButtonWidth() {
		return this.startButton2.getWidth();
	}

	@Override
	public int getEndButtonHeight() {
		return this.endButton2.getHeight();
	}

	@Override
	public int getEndButtonWidth() {
		return this.endButton2.getWidth();
	}

	@Override
	public ScrollBarPart getStartButton() {
		return this.startButton2;
	}

	@Override
	public ScrollBarPart getEndButton() {
		return this.endButton2;
	}

	@Override
	public ScrollBarPart getTrack() {
		return this.track2;
	}

	@Override
	public Point getSize() {
		return new Point(this.bounds2.width, this.bounds2.height);
	}

	@Override
	public void setBackground(Color color) {
		this.background2 = color;
	}

	@Override
	public Color getBackground() {
		return this.background2;
	}

	@Override
	public boolean getVisible() {
		return this.visible2;
	}
	
	@Override
	public void setVisible(boolean visible) {
		this.visible2 = visible;
	}

	@Override
	public int getSelection() {
		return this.selection2;
	}

	@Override
	public void setSelection(int selection){
		// Only records the value; unlike the inherited version, this does not reposition the
		// track.
		this.selection2 = selection;
	}

	@Override
	public void setValues(int selection, int minimum, int maximum, int thumb, int increment, int pageIncrement){
		// Writes only the fields ending in 2, so the superclass copies keep their earlier values.
		this.selection2 = selection;
		this.minimum2 = minimum;
		this.maximum2 = maximum;
		this.thumb2 = thumb;
		this.increment2 = increment;
		this.pageIncrement2 = pageIncrement;
	}

	@Override
	public void handleMouseWheel(Event event) {
		
	}

	@Override
	public void setMinimum(int minimum) {
		this.minimum2 = minimum;
	}

	@Override
	public int getMinimum() {
		return this.minimum2;
	}

	@Override
	public void setMaximum(int maximum) {
		this.maximum2 = maximum;
	}

	@Override
	public int getMaximum() {
		return this.maximum2;
	}

	@Override
	public void setThumb(int thumb) {
		this.thumb2 = thumb;
	}

	@Override
	public int getThumb() {
		return this.thumb2;
	}

	@Override
	public void setIncrement(int increment) {
		this.increment2 = increment;
	}

	@Override
	public int getIncrement() {
		return this.increment2;
	}

	@Override
	public void setPageIncrement(int pageIncrement) {
		
	}

	@Override
	public int getPageIncrement() {
		return this.pageIncrement2;
	}

	@Override
	public void addSelectionListener(SelectionListener listener) {
		
	}

	@Override
	public void removeSelectionListener(SelectionListener listener) {
		
	}

	@Override
	public void addListener(int eventType, Listener listener) {
		// Accepts only SWT.Selection and ignores a duplicate registration of the same listener.
		if (eventType == SWT.Selection) {
			if (!this.listeners2.contains(listener)) {
				this.listeners2.add(listener);
			}
		}
	}

	@Override
	public void removeListener(int eventType, Listener listener) {
		if (eventType == SWT.Selection) {
			this.listeners2.remove(listener);
		}
	}

	@Override
	public void fireSelectionEvent(){
		// Notifies listeners2 in order, with a new Event of type SWT.Selection for each. Nothing
		// in this class calls it automatically.
		for (int i=0; i<this.listeners2.size(); i++) {
			Event event = new Event();
			event.type = SWT.Selection;
			((Listener) this.listeners2.get(i)).handleEvent(event);
		}
	}

}
