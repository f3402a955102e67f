/*
 * Shows a right-click popup menu on any control, built from GMenuItem descriptions added through
 * addMenuItem.
 */
package org.zendarex.develop.plugin.swt.menu;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GPopupMenuListener extends MouseAdapter {

	private List<GMenuItem> menuItems = new ArrayList<GMenuItem>();
	/**
	 * Set by addMenuItem so the next right-click rebuilds the menu instead of reusing the
	 * control's current one.
	 */
	private boolean menuDirty = false;

	public GPopupMenuListener() { }

	public void addMenuItem(GMenuItem menuItem) {
		this.menuItems.add(menuItem);
		this.menuDirty = true;
	}
	
	public void clearMenu() {
		this.menuItems.clear();
	}
	
	@Override
	public void mouseUp(MouseEvent e) {

		if ( e.button == 3) {

			if ( e.getSource() instanceof Control ) {
				Control con = (Control)e.getSource();
				Menu menu = con.getMenu();
				if ( menu == null || menuDirty ) {
					// With no items nothing is built or shown, so a control without a menu gets
					// none.
					if ( menuItems.size() > 0 ) {
						menu = new Menu(con.getShell(), SWT.POP_UP);
						for ( GMenuItem menuItem : menuItems ) {
							MenuItem mItem = new MenuItem(menu, menuItem.getType());
							
							// Separators take neither text nor listener.
							if ( menuItem.getType() != SWT.SEPARATOR ) {
								mItem.setText(menuItem.getText());
								
								if ( menuItem.getSelectionListener() != null )
									mItem.addSelectionListener(menuItem.getSelectionListener());
							}
						}
						con.setMenu(menu);
						menu.setVisible(true);
						// Cleared only after the new menu is set, so later clicks reuse it until
						// another item is added.
						this.menuDirty = false;
					}
				} else {
					menu.setVisible(true);
				}
			}
		}
		
	}
}
