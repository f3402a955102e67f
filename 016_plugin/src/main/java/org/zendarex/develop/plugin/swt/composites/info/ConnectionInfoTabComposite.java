/*
 * Shows connection information with a plain CTabFolder as its main view, optionally under an info
 * section set up by the superclass. The constructors store the tab style and call init(), which
 * creates the folder in createViewControl. There it gets a fixed tab height, theme colours, a
 * header font, and a gray foreground when that colour is defined. The instance listens to its own
 * folder's close, maximize, minimize and restore events. It also adds a close-menu mouse listener
 * that callers reach through getTabFolderCloseMenuListener. dispose removes the selection and
 * folder listeners before the superclass disposes the widgets.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.swt.listeners.CTabFolderCloseMenuListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ConnectionInfoTabComposite extends ConnectionInfoComposite implements CTabFolder2Listener {

	private CTabFolder tabFolder;
	private SelectionListener selectionListener;
	private int style = SWT.NONE;
	/**
	 * Created by a field initialiser, which runs after the super constructor, so it is ready when
	 * init() adds it to the folder.
	 */
	private CTabFolderCloseMenuListener closeMenuListener = new CTabFolderCloseMenuListener();
	
	/**
	 * 생성자, without style
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoTabComposite(Composite parent, int style, int tabStyle) {
		this( parent, style, tabStyle, false);
	}

	/**
	 * 생성자, with style
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoTabComposite(Composite parent, int style, int tabStyle, boolean isInfoVisible) {
		super( parent, style, isInfoVisible);

		// Set before init() because createViewControl passes it to the CTabFolder.
		this.style = tabStyle;
		init();		
	}

	@Override
	protected void createViewControl( Composite contentsComposite) {
		tabFolder = new CTabFolder( contentsComposite, style);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setTabHeight(20);
		ResourceFactory.applyThemeTabfolderColor( tabFolder);
		ResourceFactory.applyFont(tabFolder, "ACTIVE_TAB_HEADER_FONT");
		Color colorGray = ColorFactory.getInstance().getColor("COLOR_GRAY");
		// Skipped when the colour factory returns null for the gray colour.
		if( colorGray != null)
			tabFolder.setForeground( colorGray);
		
		tabFolder.addCTabFolder2Listener(this);
		// 하위 추가 클래스에서 추가로 설정한 마우스 리스너 설정을 처리한다
		tabFolder.addMouseListener( closeMenuListener);
	}

	/**
	 * @return the closeMenuListener
	 */
	public CTabFolderCloseMenuListener getTabFolderCloseMenuListener() {
		return closeMenuListener;
	}

	public void addSelectionListener(SelectionListener listener) {
		// Adds nothing when the folder has not been created yet.
		if( tabFolder != null){
			tabFolder.addSelectionListener( listener);			
			selectionListener = listener;
		}
	}

	public CTabFolder getControl() {
		return tabFolder;
	}
	@Override
	public boolean setFocus() {
		if( tabFolder != null && !tabFolder.isDisposed())
			return tabFolder.setFocus();
		return true;
	}

	@Override
	public void dispose() {
		if( selectionListener != null)	{
			tabFolder.removeSelectionListener( selectionListener);			
			selectionListener = null;
		}

		tabFolder.removeCTabFolder2Listener( this);
		super.dispose();
	}

	@Override
	public void close(CTabFolderEvent event) {
		System.out.println( "close");
	}

	@Override
	public void maximize(CTabFolderEvent event) {
		System.out.println( "maximize");
	}

	@Override
	public void minimize(CTabFolderEvent event) {
		System.out.println( "minimize");
	}

	@Override
	public void restore(CTabFolderEvent event) {
		System.out.println( "restore");
	}

	@Override
	public void showList(CTabFolderEvent event) {
	}
}
