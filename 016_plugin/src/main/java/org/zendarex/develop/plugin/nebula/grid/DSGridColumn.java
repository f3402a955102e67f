/*
 * A grid column that fires an SWT.Resize event at its own listeners after every width change made
 * through setWidth or pack. This lets control listeners on the column, such as
 * DSGridColumnMirrorListener, react to resizes made from code. It also holds a lock flag that this
 * class only stores and returns.
 */
package org.zendarex.develop.plugin.nebula.grid;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public class DSGridColumn extends GridColumn{

	/**
	 * Starts false; this class never reads it apart from isLock.
	 */
	private boolean lock = false;

	public DSGridColumn(Grid parent, int style) {
		super(parent, style);
	}

	public DSGridColumn(Grid parent, int style, int index) {
		super(parent, style, index);
	}

	public DSGridColumn(GridColumnGroup columnGroup, int style) {
		super(columnGroup, style);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.nebula.widgets.grid.GridColumn#setWidth(int)
	 */
	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		// The event names this column as its widget, so a control listener can read the new width
		// from the event source.
		Event event = new Event();
		event.widget = this;
		this.notifyListeners(SWT.Resize, event);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.nebula.widgets.grid.GridColumn#pack()
	 */
	@Override
	public void pack() {
		super.pack();
		Event event = new Event();
		event.widget = this;
		this.notifyListeners(SWT.Resize, event);
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}


}
