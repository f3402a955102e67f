// Stands in for Nebula Grid's AbstractRenderer, which no registry serves: a renderer paints one
// part of the grid (cell, header, toggle ...) inside its bounds, in the states the grid sets on it.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractRenderer {
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);
	private Display display;
	private boolean selected;
	private boolean hover;
	private boolean focus;
	private boolean mouseDown;
	private boolean expanded;
	private String hoverDetail = "";

	/** Paints value (the item, column or group) inside getBounds(). */
	public abstract void paint(GC gc, Object value);

	public abstract Point computeSize(GC gc, int wHint, int hHint, Object value);

	/** Handles a mouse event at point on value; true when it was consumed. */
	public boolean notify(int event, Point point, Object value) {
		return false;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public void setBounds(int x, int y, int width, int height) {
		setBounds(new Rectangle(x, y, width, height));
	}

	public void setLocation(int x, int y) {
		setBounds(new Rectangle(x, y, bounds.width, bounds.height));
	}

	public Point getSize() {
		return new Point(bounds.width, bounds.height);
	}

	public void setSize(int width, int height) {
		setBounds(new Rectangle(bounds.x, bounds.y, width, height));
	}

	public Display getDisplay() {
		return display;
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHover() {
		return hover;
	}

	public void setHover(boolean hover) {
		this.hover = hover;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean isMouseDown() {
		return mouseDown;
	}

	public void setMouseDown(boolean mouseDown) {
		this.mouseDown = mouseDown;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getHoverDetail() {
		return hoverDetail;
	}

	public void setHoverDetail(String hoverDetail) {
		this.hoverDetail = hoverDetail == null ? "" : hoverDetail;
	}
}
