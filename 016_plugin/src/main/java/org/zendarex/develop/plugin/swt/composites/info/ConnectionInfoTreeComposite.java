/*
 * Shows connection information as a JFace TreeViewer, optionally under an info section set up by
 * the superclass. The constructor calls init(), which creates the viewer in createViewControl.
 * Content provider, label provider and a double-click action are then plugged in through the
 * setter methods, which all assume the viewer already exists.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ConnectionInfoTreeComposite extends ConnectionInfoComposite {

	private TreeViewer viewer;
	
	/**
	 * 생성자
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoTreeComposite(Composite parent, int style, int treeStyle) {
		this( parent, style, treeStyle, false);
	}

	/**
	 * 생성자
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoTreeComposite(Composite parent, int style, int treeStyle, boolean isInfoVisible) {
		super(parent, style, isInfoVisible);
		
		init();
	}

	@Override
	protected void createViewControl( Composite contentsComposite) {
		viewer = new TreeViewer( contentsComposite, 0x300 | 0x002);
		// Grabs all space in the single-column grid, so the tree fills the area below any info
		// section.
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		ResourceFactory.applyTreeColor( viewer.getControl());
	}
	
	public TreeViewer getViewer(){
		return viewer;
	}
	
	/**
	 * Tree Viewer에 contentProvider 설정
	 * @param contentProvider
	 */
	public void setTreeViewerContentProvider( IContentProvider contentProvider){
		viewer.setContentProvider( contentProvider);
	}
	
	/**
	 * Tree Viewer에 labelProvider 설정
	 * @param labelProvider
	 */
	public void setTreeViewerLabelProvider( ILabelProvider labelProvider){
		viewer.setLabelProvider( labelProvider);
	}
	
	/**
	 * Tree Viewer에 더블 클릭 액션 추가
	 * @param action
	 */
	public void setDoubleClickAction( final Action action){
		// Each call adds another listener, so calling it twice runs both actions on one double
		// click.
		viewer.addDoubleClickListener( new IDoubleClickListener(){
			@Override
			public void doubleClick(DoubleClickEvent event) {
				action.run();
			}
		});
	}

	@Override
	public boolean setFocus() {
		return viewer.getControl().setFocus();
	}

}
