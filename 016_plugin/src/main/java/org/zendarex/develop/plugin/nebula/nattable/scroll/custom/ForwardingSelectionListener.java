/*
 * Adapts an untyped SWT Listener so it can be registered where a SelectionListener is expected:
 * each selection is re-sent to the wrapped listener as a freshly built Event. findWrapper lets a
 * caller that holds only the original Listener find its adapter among registered selection
 * listeners.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import java.util.Collection;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Used to forward events from the scroll bar to consumers.
 */
public class ForwardingSelectionListener extends SelectionAdapter {
	final Listener listener;

	ForwardingSelectionListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Event event = new Event();
		event.widget = e.widget;
		// Only widget and detail are carried over; every other Event field keeps its default
		// value.
		event.detail = e.detail;

		listener.handleEvent(event);
	}

	/**
	 * Returns the first adapter whose wrapped listener is the very same instance as sl, compared
	 * by reference, or null when nothing matches or the collection is empty.
	 */
	static SelectionListener findWrapper(final Collection<SelectionListener> listeners, final Listener sl) {
		for (SelectionListener l : listeners) {
			if (!isWrapper(l)) {
				continue;
			}
			if (wrapsListener(sl, l)) {
				return l;
			}
		}
		return null;
	}

	private static boolean isWrapper(final SelectionListener l) {
		return (l instanceof ForwardingSelectionListener);
	}

	private static boolean wrapsListener(final Listener sl, final SelectionListener l) {
		ForwardingSelectionListener wrapper = (ForwardingSelectionListener) l;
		if (wrapper.listener == sl) {
			return true;
		}
		return false;
	}
}
