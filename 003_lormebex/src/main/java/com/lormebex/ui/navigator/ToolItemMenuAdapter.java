/*
 * Turns a tool item into a drop-down: the constructor creates a popup menu on the tool item's
 * shell, and addMenuItem adds entries carrying a command id that MenuItemSelectionListener
 * executes. Clicking the arrow shows the menu.
 */
package com.lormebex.ui.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.handlers.IHandlerService;

public class ToolItemMenuAdapter extends SelectionAdapter {

	ToolItem toolItem;
	final IHandlerService handlerService;
	private Menu menu;

	public ToolItemMenuAdapter(ToolItem ti, IHandlerService handlerService) {
		this.toolItem = ti;
		this.handlerService = handlerService;

		menu = new Menu(ti.getParent().getShell());
	}

	public void addMenuItem(String text, Image i, String command) {
		MenuItem mi = new MenuItem(menu, SWT.NONE);

		mi.setText(text);
		mi.setImage(i);
		mi.setData(command);
		MenuItemSelectionListener itemSelectionListener = new MenuItemSelectionListener(
				this);
		mi.addSelectionListener(itemSelectionListener);
	}

	public void widgetSelected(SelectionEvent event) {
		// Only the arrow part opens the menu; it is placed just below the item by converting the
		// item's top-left corner to display coordinates and adding the item's height.
		if (event.detail == SWT.ARROW) {
			ToolItem item = (ToolItem) event.widget;
			Rectangle rect = item.getBounds();
			Point pt = item.getParent().toDisplay(new Point(rect.x, rect.y));
			menu.setLocation(pt.x, pt.y + rect.height);
			menu.setVisible(true);
		}
	}
}
