/*
 * Implements Nebula Grid's IScrollBarProxy as a self-drawn scroll bar built from three
 * ScrollBarPart objects: a start button, an end button and a track whose size and position follow
 * the scroll values. Callers set the values (selection, minimum, maximum, thumb, increment), call
 * layout with the bar's rectangle, and then call paint. Both layout and setSelection turn the
 * selection into a track pixel offset, using a value-per-pixel ratio over the free space between
 * the buttons. The hit tests and the ValuePerPixel helpers read the bounds that layout stored, so
 * layout must run before they give meaningful answers. Listeners registered through addListener
 * are notified only when fireSelectionEvent is called.
 */
package org.zendarex.develop.plugin.nebula.grid.scrollbar;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.grid.internal.IScrollBarProxy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class AbstractScrollBar implements IScrollBarProxy {
	
	/**
	 * Raw list of Listener objects, filled by addListener and walked by fireSelectionEvent.
	 * Entries are unique because addListener checks contains first.
	 */
	private List listeners = new ArrayList();
	
	private boolean visible = false;
	/**
	 * The defaults give a value range of 0 to 100 with a thumb of 20. The selection can therefore
	 * move from minimum up to maximum - thumb, which is 80 here, and handleMouseWheel stops there.
	 */
	private int selection  = 0;
	private int minimum = 0;
	private int maximum = 100;
	private int thumb = 20;
	private int increment = 20;
	private int pageIncrement = 0;
	
	private ScrollBarPart startButton = null;
	private ScrollBarPart endButton = null;
	private ScrollBarPart track = null;
	
	private boolean vertical = false;
	/**
	 * Public and mutated in place by layout. getBounds hands out this same object rather than a
	 * copy.
	 */
	public Rectangle bounds = new Rectangle(0, 0, 0, 0);
	
	private Color background = null;
	
	
	
    /**
     * kind_start and kind_end are passed to ScrollBarPart as part kinds, so they must be SWT
     * direction constants it maps to icons. The track kind follows the orientation. Part sizes
     * come from their icons, so construction loads images.
     */
    public AbstractScrollBar(int kind_start, int kind_end, boolean vertical) {
    	
    	this.vertical = vertical;
    	this.startButton = new ScrollBarPart(kind_start);
    	this.endButton = new ScrollBarPart(kind_end);
    	
    	if (vertical) {
    		this.track = new ScrollBarPart(SWT.VERTICAL);
    	}
    	else {
    		this.track = new ScrollBarPart(SWT.HORIZONTAL);
    	}
    	
    	// Theme mode 4 takes the background from ColorFactory, and any other mode uses the
    	// display's dark gray system colour. setBackground is overridable, so a subclass override
    	// runs here before the subclass's own field initializers.
    	if (ThemeManager.getInstance().getThemeMode() == 4) {
    		Color color = ColorFactory.getInstance().getColor("ColorScrollBackground");
    		setBackground(color);
    	}
    	else {
    		setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
    	}
    }
    
    /**
     * Draws the buttons first and the track last, so the track paints over the buttons wherever
     * they overlap.
     */
    public void paint(GC gc) {
    	this.startButton.paint(gc);
    	this.endButton.paint(gc);
    	this.track.paint(gc);
    }
    
    /**
     * Stores the bar rectangle and pins the start button at the top or left and the end button at
     * the bottom or right, both at their icon sizes. It then positions and sizes the track between
     * them. Track offsets add only the start button's size to selection / valuePerPixel, not x_s
     * or y_s.
     */
    public void layout(int x_s, int y_s, int width, int height) {

    	this.bounds.x = x_s;
    	this.bounds.y = y_s;
    	this.bounds.width = width;
    	this.bounds.height = height;

    	if (this.vertical) {
    		this.startButton.setBounds(x_s, y_s, this.startButton.getWidth(), this.startButton.getHeight());
    		this.endButton.setBounds(x_s, y_s+height-this.endButton.getHeight(), this.endButton.getWidth(), this.endButton.getHeight());

    		/* SCROLL BAR Y-POSITION TO SELECTION */
    		float valuePerPixel = (float)(this.getMaximum() - this.getThumb())/((float)(height - this.getStartButtonHeight() - this.getEndButtonHeight())-(float)this.getTrack().bounds.height);
    		// valuePerPixel is (maximum - thumb) divided by the space left for the track to
    		// travel. That space uses the track height from the previous layout, because the new
    		// length is set only afterwards. Example: maximum 100, thumb 20, height 200, 16 px
    		// buttons and a 40 px track give 80 / (200 - 32 - 40) = 0.625, so selection 40 puts
    		// the track at 40 / 0.625 + 16 = 80.
    		this.getTrack().bounds.y = (int)(((float)this.selection / valuePerPixel) + (float)this.getStartButtonHeight());

    		/* Grabber Height */
    		float thumbValue = (float) this.thumb;
    		float maximumValue = (float) this.maximum;
    		// The length is the inner span scaled by thumb / maximum, with a floor of 20 pixels.
    		// Continuing the example, 168 * 0.2 = 33.6, which truncates to 33.
    		int trackLength = (int)((float)(height - this.startButton.getHeight() - this.endButton.getHeight())*(thumbValue/maximumValue));
    		if (trackLength < 20) {
    			trackLength = 20;
    		}

    		// The track width is taken from the start button, so the track and the buttons share
    		// one width.
    		this.track.setBounds(x_s, this.getTrack().bounds.y, this.startButton.getWidth(), trackLength);

    	}
    	else {
    		this.startButton.setBounds(x_s, y_s, this.startButton.getWidth(), this.startButton.getHeight());
    		this.endButton.setBounds(x_s+width-this.endButton.getWidth(), y_s, this.endButton.getWidth(), this.endButton.getHeight());

    		/* SCROLL BAR X-POSITION TO SELECTION */
    		float valuePerPixel = ((float)(this.getMaximum()-this.getThumb()))/(((float)width-(float)this.getStartButtonWidth()-(float)this.getEndButtonWidth())-(float)this.getTrack().bounds.width);
    		// Same ratio along the x axis using button widths. The divisor still holds the track's
    		// previous width.
    		this.getTrack().bounds.x = (int)(((float)this.selection / valuePerPixel) + (float)this.getStartButtonWidth());

    		/* Grabber Width */
    		float thumbValue = (float) this.thumb;
    		float maximumValue = (float) this.maximum;
    		int trackLength = (int)((float)(width - this.startButton.getWidth() - this.endButton.getWidth())*(thumbValue/maximumValue));
    		if (trackLength < 20) {
    			trackLength = 20;
    		}

    		// The horizontal track's height comes from the end button.
    		this.track.setBounds(this.getTrack().bounds.x, y_s, trackLength, this.endButton.getHeight());
    	}
    }
    
    /**
     * Point hit tests use Rectangle.contains on the stored part bounds, so they reflect the last
     * layout, setSelection or setTrackBounds call.
     */
    public boolean isOverTrack(int x, int y) {
    	if (this.track.bounds.contains(x, y)) {
    		return true;
    	}
    	return false;
    }
    
    public boolean isOverStartButton(int x, int y) {
    	return getStartButton().bounds.contains(x, y);
    }
    
    public boolean isOverEndButton(int x, int y) {
    	return getEndButton().bounds.contains(x, y);
    }
    
    /**
     * True only when x lies past the track's right edge (x + width). A point exactly on that edge
     * returns false.
     */
    public boolean isBeyondTrackX(int x) {
    	if (x > this.track.bounds.x+this.track.bounds.width) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Compares the argument, named x, against the track's bottom edge (y + height).
     */
    public boolean isBeyondTrackY(int x) {
    	System.out.println("Y : " + x);
    	if (x > this.track.bounds.y+this.track.bounds.height) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Overwrites the track rectangle directly. The next layout or setSelection recomputes its
     * position.
     */
    public void setTrackBounds(int x, int y, int width, int height) {
    	this.track.setBounds(x, y, width, height);
    }
    
    public Rectangle getBounds() {
    	return this.bounds;
    }
    
    public int getStartButtonHeight() {
    	return this.startButton.getHeight();
    }
    
    public int getStartButtonWidth() {
    	return this.startButton.getWidth();
    }
    
    public int getEndButtonHeight() {
    	return this.endButton.getHeight();
    }
    
    public int getEndButtonWidth() {
    	return this.endButton.getWidth();
    }
    
    public ScrollBarPart getStartButton() {
    	return this.startButton;
    }
    
    public ScrollBarPart getEndButton() {
    	return this.endButton;
    }
    
    public ScrollBarPart getTrack() {
    	return this.track;
    }
    
    public Point getSize() {
    	return new Point(this.bounds.width, this.bounds.height);
    }
    
    public void setBackground(Color color) {
    	this.background = color;
    }
    
    public Color getBackground() {
    	return this.background;
    }
    
    /**
     * Uses the same ratio as layout: the scrollable value range over the free pixels between the
     * buttons, minus the current track width. It reads the stored bounds, so it needs a prior
     * layout.
     */
    public float getHorizontalValuePerPixel() {
    	return (float)(this.getMaximum()-this.getThumb())/((float)this.bounds.width-(float)this.getStartButtonWidth()-(float)this.getEndButtonWidth()-(float)this.getTrack().bounds.width);
    }
    
    /**
     * Free travel distance in pixels for the track, for example 300 - 16 - 16 - 60 = 208.
     */
    public float getHorizontalTrackLength() {
    	return ((float)this.bounds.width-(float)this.getStartButtonWidth()-(float)this.getEndButtonWidth()-(float)this.getTrack().bounds.width);
    }
    
    /**
     * Divides the travel distance by the number of whole increments. Example: maximum 100, thumb
     * 20 and increment 30 give 80 / 30 = 2 steps, so a 208 px travel gives 104 px per increment.
     * An increment of 0 throws ArithmeticException from the int division.
     */
    public float getHorizontalPixelsPerIncrement() {
    	// integer division: number of whole increments in the scrollable range
    	float steps = (float)((this.getMaximum()-this.getThumb()) / this.getIncrement());
    	return this.getHorizontalTrackLength() / steps;
    }
    
    /**
     * Vertical counterpart of the horizontal ratio, built on getVerticalTrackLength.
     */
    public float getVerticalValuePerPixel() {
    	return (float)(this.getMaximum()-this.getThumb())/(this.getVerticalTrackLength());
    }
    
    public float getVerticalTrackLength() {
    	return ((float)this.bounds.height-(float)this.getStartButtonHeight()-(float)this.getEndButtonHeight()-(float)this.getTrack().bounds.height);
    }
    
    /**
     * Value per pixel times the increment, for example 0.625 * 20 = 12.5.
     */
    public float getVerticalValuePerIncrement() {
    	return (this.getVerticalValuePerPixel()*this.getIncrement());
    }
    
    public boolean getVisible() {
    	return this.visible;
    }
    
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public int getSelection() {
    	return this.selection;
    }
	
	/**
	 * Stores the value, then moves the track using the same selection / valuePerPixel mapping as
	 * layout, keeping the track's current length. It needs a prior layout, because the ratio reads
	 * the stored bounds and the track size.
	 */
	public void setSelection(int selection) {
		this.selection = selection;

		if (this.vertical) {
			/* SCROLL BAR Y-POSITION TO SELECTION */
			float valuePerPixel = this.getVerticalValuePerPixel();
			this.getTrack().bounds.y = (int)(((float)selection / valuePerPixel) + (float)this.getStartButtonHeight());
		}
		else {
			/* SCROLL BAR X-POSITION TO SELECTION */
			float valuePerPixel = this.getHorizontalValuePerPixel();
			this.getTrack().bounds.x = (int)(((float)selection / valuePerPixel) + (float)this.getStartButtonWidth());

			// The horizontal track is clamped between the start button's right edge and width -
			// endWidth - trackWidth. Example: width 300, 16 px buttons and a 60 px track keep x
			// within 16 to 224.
			if (this.getTrack().bounds.x <= this.getStartButtonWidth()) {
				this.getTrack().bounds.x = this.getStartButtonWidth();
				selection = this.getMinimum(); 
			}
			else if (this.getTrack().bounds.x >= ((float) this.bounds.width - (float) this.getEndButtonWidth() - (float)this.getTrack().bounds.width)) {
				this.getTrack().bounds.x = (int) ((float) this.bounds.width - (float) this.getEndButtonWidth() - (float)this.getTrack().bounds.width);
				selection = this.getMaximum() - this.getThumb(); 			
			}
		}
		
	}

	/**
	 * Stores all six values without moving the track. Its position changes at the next layout or
	 * setSelection.
	 */
	public void setValues(int selection, int minimum, int maximum, int thumb, int increment, int pageIncrement) {
		this.selection = selection;
		this.minimum = minimum;
		this.maximum = maximum;
		this.thumb = thumb;
		this.increment = increment;
		this.pageIncrement = pageIncrement;
	}

	/**
	 * Acts only on a vertical bar and only on counts of exactly 3 or -3. A count of 3 lowers the
	 * selection by one increment while it is above minimum, and -3 raises it while it is below
	 * maximum - thumb. The step goes through setSelection, so the track moves, but no listeners
	 * are notified.
	 */
	public void handleMouseWheel(Event event) {

		if (event.count == 3) {
			if (this.vertical) {
				if (this.getSelection() > this.getMinimum()) {
					this.setSelection(this.getSelection() - this.getIncrement()); 
				}
			}
		}
		else if (event.count == -3) {
			if (this.vertical) {
				if (this.getSelection() < this.getMaximum() - this.getThumb()) {
					this.setSelection(this.getSelection() + this.getIncrement()); 
				}
			}
		}
    }

	public void setMinimum(int value) {
		this.minimum = value;
	}

	public int getMinimum() {
		return this.minimum;
	}

	public void setMaximum(int value) {
		this.maximum = value;
	}

	public int getMaximum() {
		return this.maximum;
	}

	public void setThumb(int value) {
		this.thumb = value;
	}

	public int getThumb() {
		return this.thumb;
	}

	public void setIncrement(int value) {
		this.increment = value;
	}

	public int getIncrement() {
		return this.increment;
	}

	public void setPageIncrement(int value){
		this.pageIncrement = value;
	}

	public int getPageIncrement(){
		return this.pageIncrement;
	}

	public void addSelectionListener(SelectionListener listener){
		
	}

	public void removeSelectionListener(SelectionListener listener){
		
	}

	public void addListener(int eventType, Listener listener){
		// Only event type 13 is recorded. Other types are dropped silently, as is a second
		// registration of the same listener.
		if (eventType == 13) {
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	public void removeListener(int eventType, Listener listener){
		if (eventType == 13) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * Builds a fresh Event carrying only type 13 for each listener, in registration order. Callers
	 * must invoke this themselves after changing the selection.
	 */
	public void fireSelectionEvent(){
		for (int i=0; i<this.listeners.size(); i++) {
			Event event = new Event();
			event.type = 13;
			((Listener) this.listeners.get(i)).handleEvent(event);
		}
	}
	
}
