/*
 * Adapts a CustomScrollBar to NatTable's IScroller, so a viewport can drive it like a native bar.
 * Values, enabled state and most listeners pass straight through. Selection listeners are wrapped,
 * because the bar only accepts SelectionListener. Hide and Show listeners are held here and called
 * from setVisible.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.viewport.IScroller;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Lets a NatTable viewport drive a custom scroll bar, and tells its SWT.Hide and SWT.Show
 * listeners when the viewport hides or shows the bar (content fits, or no longer fits).
 */
public class ScrollBarVisibilityListener implements IScroller<CustomScrollBar> {
	private final CustomScrollBar scrollBar;
	/**
	 * Wrappers made for Selection listeners, kept so removeListener can find the one built for a
	 * given listener.
	 */
	private final List<SelectionListener> wrappers = new ArrayList<SelectionListener>();
	private final List<Listener> hideListeners = new ArrayList<Listener>();
	private final List<Listener> showListeners = new ArrayList<Listener>();

	public ScrollBarVisibilityListener(CustomScrollBar scrollBar) {
		this.scrollBar = scrollBar;
	}

	public CustomScrollBar getUnderlying() {
		return scrollBar;
	}

	public boolean isDisposed() {
		return scrollBar.isDisposed();
	}

	public void addListener(int eventType, Listener listener) {
		if (eventType == SWT.Hide) {
			// A listener added twice is called twice, and each remove drops one occurrence.
			hideListeners.add(listener);
		} else if (eventType == SWT.Show) {
			showListeners.add(listener);
		} else if (eventType == SWT.Selection) {
			// Each add makes a new wrapper, so adding the same listener twice registers it twice.
			SelectionListener wrapper = new ForwardingSelectionListener(listener);
			wrappers.add(wrapper);
			scrollBar.addSelectionListener(wrapper);
		} else {
			scrollBar.addListener(eventType, listener);
		}
	}

	public void removeListener(int eventType, Listener listener) {
		if (eventType == SWT.Hide) {
			hideListeners.remove(listener);
		} else if (eventType == SWT.Show) {
			showListeners.remove(listener);
		} else if (eventType == SWT.Selection) {
			SelectionListener wrapper = ForwardingSelectionListener.findWrapper(wrappers, listener);
			// A listener that was never added has no wrapper, and the call does nothing.
			if (wrapper != null) {
				wrappers.remove(wrapper);
				scrollBar.removeSelectionListener(wrapper);
			}
		} else {
			scrollBar.removeListener(eventType, listener);
		}
	}

	public int getSelection() {
		return scrollBar.getSelection();
	}

	public void setSelection(int selection) {
		scrollBar.setSelection(selection);
	}

	public int getMaximum() {
		return scrollBar.getMaximum();
	}

	public void setMaximum(int maximum) {
		scrollBar.setMaximum(maximum);
	}

	public int getPageIncrement() {
		return scrollBar.getPageIncrement();
	}

	public void setPageIncrement(int pageIncrement) {
		scrollBar.setPageIncrement(pageIncrement);
	}

	public int getThumb() {
		return scrollBar.getThumb();
	}

	public void setThumb(int thumb) {
		scrollBar.setThumb(thumb);
	}

	public int getIncrement() {
		return scrollBar.getIncrement();
	}

	public void setIncrement(int increment) {
		scrollBar.setIncrement(increment);
	}

	public boolean getEnabled() {
		return scrollBar.getEnabled();
	}

	public void setEnabled(boolean enabled) {
		scrollBar.setEnabled(enabled);
	}

	public boolean getVisible() {
		return scrollBar.getVisible();
	}

	public void setVisible(boolean visible) {
		// Listeners run only on an actual change. Iterating over a copy lets a listener add or
		// remove listeners during the call. Each listener gets a fresh event with only type and
		// widget set.
		if (scrollBar.getVisible() != visible) {
			scrollBar.setVisible(visible);
			for (Listener listener : new ArrayList<Listener>(visible ? showListeners : hideListeners)) {
				Event event = new Event();
				event.type = visible ? SWT.Show : SWT.Hide;
				event.widget = scrollBar;
				listener.handleEvent(event);
			}
		}
	}
}
