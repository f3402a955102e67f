/*
 * Shows connection information with a TabComposite as its main view, optionally under an info
 * section set up by the superclass. The constructors store the tab style and then call init(),
 * which builds the folder through createViewControl. addSelectionListener, setFocus and dispose
 * all act on that folder. The instance registers itself as the folder's CTabFolder2Listener and
 * adds a close-menu mouse listener. dispose detaches the selection and folder listeners before the
 * superclass disposes the widgets.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.swt.listeners.CTabFolderCloseMenuListener;
import org.zendarex.develop.plugin.tabsash.TabComposite;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ConnectionInfoNewTabComposite extends ConnectionInfoComposite implements CTabFolder2Listener {

	private TabComposite tabComposite;
	private SelectionListener selectionListener;
	private int style = SWT.NONE;
	/**
	 * Set by a field initialiser, which runs only after the super constructor returns, so it
	 * exists before init() adds it to the folder.
	 */
	private CTabFolderCloseMenuListener closeMenuListener = new CTabFolderCloseMenuListener();
	
	/**
	 * 생성자, N styles
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoNewTabComposite(Composite parent, int style, int tabStyle) {
		this( parent, style, tabStyle, false);
	}

	/**
	 * 생성자, T styles
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoNewTabComposite(Composite parent, int style, int tabStyle, boolean isInfoVisible) {
		super( parent, style, isInfoVisible);

		// Stored before init() because createViewControl passes it to the TabComposite.
		this.style = tabStyle;
		init();		
	}

	@Override
	protected void createViewControl(Composite contentsComposite) {
		tabComposite = new TabComposite( contentsComposite, style, true, true);
		tabComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		ResourceFactory.applyThemeTabfolderColor( tabComposite);
		ResourceFactory.applyFont(tabComposite, "BASE_ACTIVE_HEADER_FONT");
		tabComposite.addCTabFolder2Listener(this);
		
		// 하위 추가 클래스에서 추가로 설정한 마우스 리스너 설정을 처리한다
		tabComposite.addMouseListener( closeMenuListener);
	}

	/**
	 * @return the closeMenuListener
	 */
	public CTabFolderCloseMenuListener getTabFolderCloseMenuListener() {
		return closeMenuListener;
	}

	public void addSelectionListener(SelectionListener listener) {
		// A listener passed before the folder exists is dropped; only the latest one is kept for
		// dispose to remove.
		if( tabComposite != null){
			tabComposite.addSelectionListener( listener);			
			selectionListener = listener;
		}
	}

	public TabComposite getControl() {
		return tabComposite;
	}
	@Override
	public boolean setFocus() {
		// Reports true without moving focus when the folder is missing or disposed.
		if( tabComposite != null && !tabComposite.isDisposed())
			return tabComposite.setFocus();
		return true;
	}

	@Override
	public void dispose() {
		if( selectionListener != null)	{
			tabComposite.removeSelectionListener( selectionListener);			
			selectionListener = null;
		}

		tabComposite.removeCTabFolder2Listener( this);
		super.dispose();
	}

	@Override
	public void close(CTabFolderEvent event) {
		// Only writes the event name to standard output; event.doit is left unchanged, so the
		// close goes ahead.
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
