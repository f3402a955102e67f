/*
 * Gives a CTabFolder with the SWT.CLOSE style a right-click menu of Close, Close Others and Close
 * All. mouseDown remembers the tab under the pointer; mouseUp builds the menu once and stores it
 * on the folder, and later right-clicks only show that stored menu. Close acts on the remembered
 * tab, while the other two act on the folder's current selection. Before disposing tabs, each
 * action checks tab controls that implement IModifyCheck and asks for confirmation if any is
 * dirty; declining leaves every tab open.
 */
package org.zendarex.develop.plugin.swt.listeners;

import org.zendarex.develop.plugin.dialog.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class CTabFolderCloseMenuListener extends MouseAdapter implements SelectionListener {

	/** The tab the menu was last opened on (null off the tabs): the one Close closes. */
	private CTabItem clickedItem;

	@Override
	public void mouseDown(MouseEvent e) {
		// Once set, the folder's menu shows on the press and mouseUp never comes, so the tab is taken here.
		if ( e.getSource() instanceof CTabFolder ) clickedItem = ((CTabFolder)e.getSource()).getItem(new Point(e.x, e.y));
	}

	@Override
	public void mouseUp(MouseEvent e) {
		
		if ( e.button == 3) {

			if ( e.getSource() instanceof CTabFolder ) {
				final CTabFolder tabFolder = (CTabFolder)e.getSource();
				// Folders without the SWT.CLOSE style get no menu from this listener.
				if ( (tabFolder.getStyle() & SWT.CLOSE) > 0 ) {
					Menu menu = tabFolder.getMenu();
					// Because the built menu is set on the folder, it is made only once; every
					// later right-click takes the else branch and reuses it.
					if ( menu == null ) {
						menu = new Menu(tabFolder.getShell(), SWT.POP_UP);
						MenuItem menuItem = null;
						
						menuItem = new MenuItem(menu, SWT.PUSH);
						menuItem.setText("Close");
						menuItem.addSelectionListener(this);

						menuItem = new MenuItem(menu, SWT.PUSH);
						menuItem.setText("Close Others");
						menuItem.addSelectionListener(new SelectionAdapter() {

							@Override
							public void widgetSelected(SelectionEvent e) {

								// Keeps the selected tab, not the right-clicked one; with no
								// selection nothing closes.
								CTabItem selection = tabFolder.getSelection();
								if ( selection != null ) {
									CTabItem items[] = tabFolder.getItems();
									if ( hasOtherDirtyItem(items, selection) ) {
										if ( !MessageDialog.openConfirm(tabFolder.getShell(), "Confirm Close", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02be\u04bd\ufffd\ufffd\u03f4\ufffd.\n\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u00f0\u06bd\ufffd\ufffd\u03f1\ufffd?")) return;
									}
									for ( int cnt=0; cnt < items.length; cnt++ ) {
										if ( !items[cnt].equals(selection) ) items[cnt].dispose();
									}
								}
							}
							
						});
						
						menuItem = new MenuItem(menu, SWT.PUSH);
						menuItem.setText("Close All");
						menuItem.addSelectionListener(new SelectionAdapter() {

							@Override
							public void widgetSelected(SelectionEvent e) {

								CTabItem selection = tabFolder.getSelection();
								// A selection is required even here, though every tab is then
								// closed.
								if ( selection != null ) {
									CTabItem items[] = tabFolder.getItems();
									// Passing null excludes no tab, so any dirty tab triggers the
									// prompt.
									if ( hasOtherDirtyItem(items, null) ) {
										if ( !MessageDialog.openConfirm(tabFolder.getShell(), "Confirm Close", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02be\u04bd\ufffd\ufffd\u03f4\ufffd.\n\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u00f0\u06bd\ufffd\ufffd\u03f1\ufffd?")) return;
									}
									for ( int cnt=0; cnt < items.length; cnt++ ) items[cnt].dispose();
								}
							}
							
						});
						
						tabFolder.setMenu(menu);
						menu.setVisible(true);
					} else {
						menu.setVisible(true);
					}
				}
			}
		}
		super.mouseUp(e);
	}

	/**
	 * Returns true at the first tab whose control implements IModifyCheck, is not item, and is
	 * dirty; a null item excludes nothing. Example: with A dirty and B clean, item A gives false
	 * and item B gives true.
	 */
	private boolean hasOtherDirtyItem(CTabItem[] items, CTabItem item) {
		
		boolean result = false;
		
		for ( int cnt=0; cnt < items.length; cnt++ ) {
			if (items[cnt].getControl() instanceof IModifyCheck ) {
				if (item == null || !item.equals(items[cnt]) ) {
					if ( ((IModifyCheck)items[cnt].getControl()).isDirty() ) {
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		CTabItem item = clickedItem;
		if ( item != null ) {
			
			// Wrapping the tab in a one-element array with a null exclusion checks only that tab's
			// own dirty state.
			if ( hasOtherDirtyItem(new CTabItem[] { item }, null) && !MessageDialog.openConfirm(item.getParent().getShell(), "Confirm Close", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02be\u04bd\ufffd\ufffd\u03f4\ufffd.\n\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u00f0\u06bd\ufffd\ufffd\u03f1\ufffd?")) return;
			item.dispose();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) { }

}
