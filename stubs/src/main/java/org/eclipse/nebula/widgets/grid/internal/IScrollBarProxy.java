// Stands in for Nebula Grid's internal IScrollBarProxy, which no registry serves: a scroll bar as
// the grid drives it (a native one or one the grid paints itself).
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;

public interface IScrollBarProxy {
	boolean getVisible();

	void setVisible(boolean visible);

	int getSelection();

	void setSelection(int selection);

	void setValues(int selection, int minimum, int maximum, int thumb, int increment, int pageIncrement);

	void handleMouseWheel(Event e);

	void setMinimum(int value);

	int getMinimum();

	void setMaximum(int value);

	int getMaximum();

	void setThumb(int value);

	int getThumb();

	void setIncrement(int value);

	int getIncrement();

	void setPageIncrement(int value);

	int getPageIncrement();

	void addSelectionListener(SelectionListener listener);

	void removeSelectionListener(SelectionListener listener);
}
