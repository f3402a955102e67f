// Part of the Nebula Grid stand-in (no registry serves Nebula Grid): the grid's scroll position on
// one axis, shown on the native scroll bar when the grid has one (H_SCROLL / V_SCROLL style). The
// position is the one set here; the grid decides whether a move of the native bar sets it.
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class ScrollBarProxyAdapter implements IScrollBarProxy {
	private final ScrollBar bar;
	/**
	 * Nebula's adapter forwards each value to and from the ScrollBar; this stub keeps its own,
	 * which a drag of the native bar leaves unchanged.
	 */
	private int selection, minimum, maximum = 100, thumb = 10, increment = 1, pageIncrement = 10;
	private boolean visible;

	/** bar may be null: the values are then only kept. */
	public ScrollBarProxyAdapter(ScrollBar bar) {
		this.bar = bar;
		if (bar != null) {
			bar.setVisible(false);
		}
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (bar != null && bar.getVisible() != visible) {
			bar.setVisible(visible);
		}
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = Math.max(minimum, Math.min(selection, Math.max(minimum, maximum - thumb)));
		if (bar != null) {
			bar.setSelection(this.selection);
		}
	}

	public void setValues(int selection, int minimum, int maximum, int thumb, int increment, int pageIncrement) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.thumb = thumb;
		this.increment = increment;
		this.pageIncrement = pageIncrement;
		if (bar != null) {
			bar.setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
		}
		setSelection(selection);
	}

	public void handleMouseWheel(Event e) {
		setSelection(getSelection() - e.count * increment);
	}

	public void setMinimum(int value) {
		setValues(getSelection(), value, maximum, thumb, increment, pageIncrement);
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMaximum(int value) {
		setValues(getSelection(), minimum, value, thumb, increment, pageIncrement);
	}

	public int getMaximum() {
		return maximum;
	}

	public void setThumb(int value) {
		setValues(getSelection(), minimum, maximum, value, increment, pageIncrement);
	}

	public int getThumb() {
		return thumb;
	}

	public void setIncrement(int value) {
		setValues(getSelection(), minimum, maximum, thumb, value, pageIncrement);
	}

	public int getIncrement() {
		return increment;
	}

	public void setPageIncrement(int value) {
		setValues(getSelection(), minimum, maximum, thumb, increment, value);
	}

	public int getPageIncrement() {
		return pageIncrement;
	}

	public void addSelectionListener(SelectionListener listener) {
		if (bar != null) {
			bar.addSelectionListener(listener);
		}
	}

	public void removeSelectionListener(SelectionListener listener) {
		if (bar != null) {
			bar.removeSelectionListener(listener);
		}
	}

	/** The native bar, or null. */
	public ScrollBar getScrollBar() {
		return bar;
	}

}
