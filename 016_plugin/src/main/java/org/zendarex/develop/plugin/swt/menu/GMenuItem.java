/*
 * Holds the text, SWT style and optional selection listener that GPopupMenuListener turns into one
 * popup MenuItem.
 */
package org.zendarex.develop.plugin.swt.menu;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;

public class GMenuItem {

	private String text = "";
	/**
	 * Passed straight to the MenuItem constructor; with SWT.SEPARATOR the text and listener are
	 * ignored.
	 */
	private int type = SWT.PUSH;
	private SelectionListener selectionListener = null;
	
	public GMenuItem(String text, int type) {

		this.text = text;
		this.type = type;
	}

	public SelectionListener getSelectionListener() {
		return selectionListener;
	}

	public void setMenuListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}
	
}
