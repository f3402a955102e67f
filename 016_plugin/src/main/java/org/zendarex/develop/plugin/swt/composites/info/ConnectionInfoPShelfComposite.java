/*
 * Shows connection information with a Nebula PShelf as its main view, optionally under an info
 * section set up by the superclass. Both constructors store the shelf style and then call init(),
 * which builds the shelf in createViewControl. addSelectionListener, setFocus and dispose work on
 * that shelf. dispose removes the remembered selection listener before the superclass disposes the
 * widgets.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.nebula.pshelf.renderer.NormalShelfRenderer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ConnectionInfoPShelfComposite extends ConnectionInfoComposite {

	private PShelf shelf = null;
	private SelectionListener selectionListener;
	private int style = SWT.NONE;
	
	/**
	 * 생성자, without style
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoPShelfComposite(Composite parent, int style, int tabStyle) {
		this( parent, style, tabStyle, false);
	}

	/**
	 * 생성자, with style
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoPShelfComposite(Composite parent, int style, int tabStyle, boolean isInfoVisible) {
		super( parent, style, isInfoVisible);

		// Must be stored before init(), because createViewControl passes it to the PShelf
		// constructor.
		this.style = tabStyle;
		init();		
	}

	@Override
	protected void createViewControl( Composite contentsComposite) {
		shelf = new PShelf( contentsComposite, style);
		ResourceFactory.applyFont(shelf, "ACTIVE_SHELF_FONT");
		shelf.setRenderer(new NormalShelfRenderer());
		shelf.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void addSelectionListener(SelectionListener listener) {
		// Without a shelf, the listener is neither added nor kept for removal.
		if( shelf != null){
			shelf.addSelectionListener( listener);			
			selectionListener = listener;
		}
	}

	public PShelf getControl() {
		return shelf;
	}
	@Override
	public boolean setFocus() {
		// Returns true without focusing when there is no live shelf.
		if( shelf != null && !shelf.isDisposed())
			return shelf.setFocus();
		return true;
	}

	@Override
	public void dispose() {
		if( selectionListener != null)	{
			shelf.removeSelectionListener( selectionListener);			
			selectionListener = null;
		}

		super.dispose();
	}

	public void close(CTabFolderEvent event) {
		System.out.println( "close");
	}

	public void maximize(CTabFolderEvent event) {
		System.out.println( "maximize");
	}

	public void minimize(CTabFolderEvent event) {
		System.out.println( "minimize");
	}

	public void restore(CTabFolderEvent event) {
		System.out.println( "restore");
	}

	public void showList(CTabFolderEvent event) {
	}
}
