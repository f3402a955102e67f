package org.zendarex.develop.plugin.tabsash;

import org.zendarex.develop.plugin.tabsash.misc.ILayoutContainer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A part of the tab layout (a tab folder or one of its tabs): it has an id, the container that
 * holds it, and a control.
 */
public abstract class TabPart {
	/**
	 * Null until setContainer is called; the constructor leaves it unset.
	 */
	protected String id;
	protected ILayoutContainer container;

	public TabPart(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public ILayoutContainer getContainer() {
		return container;
	}

	public void setContainer(ILayoutContainer container) {
		this.container = container;
	}

	public abstract Control getControl();

	public abstract void createControl(Composite parent);

	public void setVisible(boolean makeVisible) {
		Control c = getControl();
		// A null or disposed control is skipped, so calls after disposal do nothing.
		if (c != null && !c.isDisposed()) {
			c.setVisible(makeVisible);
		}
	}

	public void setBounds(Rectangle bounds) {
		Control c = getControl();
		if (c != null && !c.isDisposed()) {
			c.setBounds(bounds);
		}
	}

	/** Moves the control under another parent, so that it outlives its present one. */
	public void reparent(Composite newParent) {
		Control c = getControl();
		// A control already under newParent is left alone.
		if (c != null && !c.isDisposed() && c.getParent() != newParent) {
			c.setParent(newParent);
		}
	}

	/** Whether the focus is on c or inside it. */
	protected boolean hasFocus(Control c) {
		// Walks up from the focused control through its parents; with no focused control the
		// answer is false.
		for (Control f = c.getDisplay().getFocusControl(); f != null; f = f.getParent()) {
			if (f == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing by default.
	 */
	public void dispose() {
	}
}
