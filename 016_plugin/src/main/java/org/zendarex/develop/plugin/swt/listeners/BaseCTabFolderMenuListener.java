package org.zendarex.develop.plugin.swt.listeners;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.NLS_Constants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Right-click popup for CTabFolder tabs; subclasses add items via makeCustomMenu and handle them
 * in processCustomMenu.
 */
public class BaseCTabFolderMenuListener extends MouseAdapter implements IExported, SelectionListener {

	
	/**
	 * Folder of the last right-click; widgetSelected and makeDefaultMenu read it, so they assume
	 * mouseUp ran first.
	 */
	protected CTabFolder source = null;

	/**
	 * Kept so a later menu selection can find the tab that was right-clicked, not the selected
	 * tab.
	 */
	protected MouseEvent mouseEvent = null;
	
	@Override
	public void mouseUp(MouseEvent e) {
		
		if ( e.button == 3) {	// right mouse button
			
			if ( e.getSource() instanceof CTabFolder ) {
				
				source = (CTabFolder)e.getSource();
				mouseEvent = e;
				CTabItem tabItem = source.getItem(new Point(e.x, e.y));
				Menu menu = source.getMenu();
				if ( tabItem != null ) {
					
					// The menu is rebuilt on every right-click over a tab, so the old one is
					// disposed first.
					if ( menu != null ) menu.dispose();
					
					menu = new Menu(source.getShell(), SWT.POP_UP);
					makeDefaultMenu(menu);
					makeCustomMenu(menu);
					source.setMenu(menu);
					menu.setVisible(true);
				} else if ( menu != null ) {
					
					// A right-click on empty folder space shows no menu.
					if ( menu.isVisible() ) menu.setVisible(false);
				}
			}
		}
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		if ( e.getSource() instanceof MenuItem ) {
			
			String menu = ((MenuItem)e.getSource()).getText();
			// Items are matched by their text, so custom items must not reuse the Close labels or
			// both handlers will act.
			CTabItem tabItem = source.getItem(new Point(mouseEvent.x, mouseEvent.y));
			if ( tabItem != null ) {
				
				processDefaultMenu(menu, tabItem);
				processCustomMenu(menu, tabItem);
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) { }
	
	/**
	 * 미리 정의된(Close, Close Others, Close All) 메뉴에 대한 이벤트를 처리.
	 * 
	 * @param menuName
	 * @param tabItem
	 */
	protected void processDefaultMenu(String menuName, CTabItem tabItem) {

		if ( menuName == null || tabItem == null ) return;
		
		if ( menuName.equalsIgnoreCase(NLS_Constants.POPUPMENU_CLOSE) ) processCloseMenu(tabItem);
		else if ( menuName.equalsIgnoreCase(NLS_Constants.POPUPMENU_CLOSE_OTHERS) ) processCloseOthersMenu(tabItem);
		else if ( menuName.equalsIgnoreCase(NLS_Constants.POPUPMENU_CLOSE_ALL) ) processCloseAllMenu(tabItem);
	}

	/**
	 * 사용자정의 메뉴에 대한 이벤트를 처리.
	 * 
	 * @param menuName
	 * @param tabItem
	 */
	protected void processCustomMenu(String menuName, CTabItem tabItem) { }

	/**
	 * 미리 정의된(Close..) 메뉴를 작성.
	 * 
	 * @param menu
	 */
	protected void makeDefaultMenu(Menu menu) {
		
		if ( menu == null ) return;
		
		CTabItem tabItem = source.getItem(new Point(mouseEvent.x, mouseEvent.y));
		// The close items appear only if the folder or the clicked tab has the SWT.CLOSE style
		// bit.
		if ( (source.getStyle() & SWT.CLOSE) > 0 || (tabItem.getStyle() & SWT.CLOSE) > 0 ) {
			
			// Even with the style bit set, a tab whose close button is hidden gets no close items.
			if ( tabItem.getShowClose() == true ) {
				
				// A separator goes in only when earlier items exist, so the menu never starts with
				// one.
				if ( menu.getItemCount() > 0 ) makeSeparator(menu);
			
				makeCloseMenu(menu);
				makeCloseOthersMenu(menu);
				makeCloseAllMenu(menu);
			}
		}
	}
	
	/**
	 * 사용자 정의 메뉴를 작성. 서브 클래스에서 필요한 경우 이 메서드를 오버라이드하도록 한다.
	 * 
	 * @param menu
	 */
	protected void makeCustomMenu(Menu menu) { }

	/**
	 * Close 메뉴를 작성.
	 * 
	 * @param menu
	 */
	protected void makeCloseMenu(Menu menu) {
		
		if ( menu == null ) return;
		
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(NLS_Constants.POPUPMENU_CLOSE);
		menuItem.addSelectionListener(this);
	}

	/**
	 * Close Others 메뉴를 작성.
	 * 
	 * @param menu
	 */
	protected void makeCloseOthersMenu(Menu menu) {
		
		if ( menu == null ) return;
		
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(NLS_Constants.POPUPMENU_CLOSE_OTHERS);
		menuItem.addSelectionListener(this);
	}

	/**
	 * Close All 메뉴를 작성.
	 * 
	 * @param menu
	 */
	protected void makeCloseAllMenu(Menu menu) {
		
		if ( menu == null ) return;
		
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(NLS_Constants.POPUPMENU_CLOSE_ALL);
		menuItem.addSelectionListener(this);
	}

	/**
	 * 메뉴 구분자를 작성.
	 * 
	 * @param menu
	 */
	protected void makeSeparator(Menu menu) {
		
		if (menu == null) return;
		
		new MenuItem(menu, SWT.SEPARATOR);
	}

	/**
	 * 메뉴 아이템 작성.
	 * 
	 * @param menu
	 * @param style
	 * @param image
	 * @param text
	 * 
	 * @return MenuItem 작성된 아이템 객체
	 */
	protected MenuItem makeMenuItem(Menu menu, int style, Image image, String text, SelectionListener listener) {
		
		// Unlike the other builders, this has no null check on menu.
		MenuItem menuItem = new MenuItem(menu, style);
		menuItem.addSelectionListener(listener);
		menuItem.setText(text);
		if (image != null) menuItem.setImage(image);
		
		return menuItem;
	}
	
	/**
	 * 선택된 탭을 닫는 메뉴를 처리하는 메서드.
	 * 
	 * @param tabItem
	 */
	protected void processCloseMenu(CTabItem tabItem) {
		
		if ( tabItem == null ) return;
		
		tabItem.dispose();
	}
	
	/**
	 * 선택된 탭을 제외한 모든 탭을 제거
	 * 
	 * @param tabItem
	 */
	protected void processCloseOthersMenu(CTabItem tabItem) {
		
		if ( tabItem == null ) return;
			
		// The items array is a snapshot taken before disposing, so disposal does not shift the
		// loop index.
		CTabItem[] items = source.getItems();
		for (int cnt = 0; cnt < items.length; cnt++) {
			if (tabItem != items[cnt] ) {
				items[cnt].dispose();
			}
		}
	}
	
	/**
	 * 모든 탭을 제거
	 * 
	 * @param tabItem
	 */
	protected void processCloseAllMenu(CTabItem tabItem) {
		
		// The tab is used only as a guard; every tab is closed, including this one.
		if ( tabItem == null ) return;
		
		CTabItem[] items = source.getItems();
		for ( int cnt=0; cnt < items.length; cnt++ )
			items[cnt].dispose();
	}
}
