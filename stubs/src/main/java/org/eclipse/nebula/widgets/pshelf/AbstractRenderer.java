// Stands in for Nebula PShelf's AbstractRenderer, which no registry serves: the base of the renderers
// that paint a shelf's item headers. The shelf sets bounds, hover and selection before each paint.
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractRenderer {

	private Rectangle bounds = new Rectangle(0, 0, 0, 0);
	private boolean hover;
	private boolean selected;

	/** Size of the header of the given item (a PShelfItem). */
	public abstract Point computeSize(GC gc, int wHint, int hHint, Object value);

	/** Paints the header of the given item (a PShelfItem) inside getBounds(). */
	public abstract void paint(GC gc, Object value);

	/** Called once with the shelf the renderer is set on. */
	public void initialize(Control control) {
	}

	public void dispose() {
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public boolean isHover() {
		return hover;
	}

	public void setHover(boolean hover) {
		this.hover = hover;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
