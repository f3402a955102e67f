/*
 * A TabPart that keeps its tab's text, tooltip, image, style and keyed data so it can rebuild its
 * CTabItem whenever a TabFolder inserts it. createTabWidget creates the CTabItem at an index,
 * replays the stored state and stores this item as the widget's data, which lets TabFolder map
 * widgets back to items. setControl attaches the content control and listens for SWT.Activate to
 * make the item's folder active. When the widget is disposed, the content control is disposed only
 * if its parent is still a CTabFolder, so callers keep the control by reparenting it first.
 */
package org.zendarex.develop.plugin.tabsash;

import java.util.HashMap;
import java.util.Iterator;

import org.zendarex.develop.plugin.tabsash.dnd.SwtUtil;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TabItem extends TabPart implements Listener {
	/**
	 * Kept so keyed data survives when the tab widget is recreated; createTabWidget replays every
	 * entry.
	 */
	protected HashMap<String,Object> mapData;
	protected String text;
	protected String toolTipText;
	protected Image image;
	protected CTabItem tabWidget;
	protected int style = 0;
	Control control;
	
	/**
	 * Read by TabFolder.handleDragStarted; a false value stops this tab from being dragged.
	 */
	boolean dndEnabled = true;
	
	public TabItem(String partId, String text,int style) {
		super(partId);
		if(partId == null){
			this.id = this.toString();
		}
		this.text = (text == null)?"":text;
        this.style = style;
	}
	
    public int getStyle() {
    	return style;
    }
	
	public String getText() {
    	// Reverses the escaping done in setText, so "R&&D" is returned as "R&D".
    	return text.replaceAll("&&","&");
    }
    
    public void setText(String text) {
        this.text = (text == null)?"":text;
        // SWT reads a single & as a mnemonic marker, so it is doubled: "R&D" is stored and shown
        // as "R&&D". Requires the tab widget to exist.
        this.text = this.text.replaceAll("&","&&");
        this.tabWidget.setText(this.text);
    }
    
    public void createControl(Composite parent) {
    	if(parent instanceof CTabFolder){
    		// Appends the tab after the folder's current items.
    		int index = ((CTabFolder)parent).getItemCount();
    		createTabWidget(index,parent);
    	}
    }
    
    void createTabWidget(int index,Composite parent){
		if(parent instanceof CTabFolder){
			// CTabItem accepts an index from 0 to the folder's item count; outside that range SWT
			// throws.
			tabWidget = new CTabItem(((CTabFolder)parent),style,index);
			tabWidget.setText(text);
			if(toolTipText != null){
				tabWidget.setToolTipText(toolTipText);
			}
			if(mapData != null){
				Iterator<String> keys = mapData.keySet().iterator(); 
				while(keys.hasNext()){
					String key = keys.next();
					tabWidget.setData(key,mapData.get(key));
				}
			}
			if(image != null && !image.isDisposed()){
				tabWidget.setImage(image);
			}
			// TabFolder's dispose listener and getSelectedTabItem read the item back from this
			// data.
			tabWidget.setData(this);
    		tabWidget.addDisposeListener(disposeListener);
		}
    }

	public Control getControl() {
		return control;
	}
	
	public CTabItem getCTabItem(){
		return tabWidget;
	}

	public Rectangle getBounds() {
		// Bounds are in display coordinates, matching the points that TabFolder.getItem receives.
		return Geometry.toDisplay(getCTabItem().getParent(), getCTabItem().getBounds());
	}
	
	public boolean isShowing() {
		return true;
	}
	
	public void dispose(){
		if(tabWidget != null && !tabWidget.isDisposed()){
			Control control = tabWidget.getControl();
			if(control != null && !control.isDisposed()){
				// The listener is removed so a control that outlives this widget no longer
				// activates this item.
				control.removeListener(SWT.Activate, this);
			}
			tabWidget.dispose();
		}
		super.dispose();
	}
	
	/**
	 * Disposes the content control before the widget, so the content is destroyed even when it has
	 * been reparented.
	 */
	public void dispose2(){
		if(tabWidget != null && !tabWidget.isDisposed()){
			Control control = tabWidget.getControl();
			if(control != null && !control.isDisposed()){
				control.dispose();
				control = null;
			}
		}
		dispose();
	}
	
	public void setControl(Control c) {
		if(c != null && !c.isDisposed()){
			// CTabItem.setControl requires the control's parent to be the tab's CTabFolder, so the
			// control is moved there first; a null or disposed control is ignored.
			c.setParent(getCTabItem().getParent());
			getCTabItem().setControl(c);
			c.addListener(SWT.Activate, this);
			this.control = c;
		}
	}
	
	public void initialize(){
		
	}
	
	public TabFolder getTabFolder(){
		return (TabFolder)container;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = (toolTipText == null)?"":toolTipText;
		this.toolTipText = this.toolTipText.replaceAll("&","&&");
		this.tabWidget.setToolTipText(toolTipText);
	}

	public String getToolTipText() {
		return toolTipText.replaceAll("&&","&");
	}

	public Object getData(String key){
		// Reads only from a live widget: before createTabWidget, or after disposal, this returns
		// null even when setData stored a value.
		if(tabWidget != null && !tabWidget.isDisposed()){
			return tabWidget.getData(key);
		}
		return null;
	}
	
	public void setData(String key,Object data){
		if(mapData == null){
			mapData = new HashMap<String, Object>();
		}
		mapData.put(key, data);
		if(tabWidget != null && !tabWidget.isDisposed()){
			tabWidget.setData(key,data);
		}
	}
	
	public Image getImage(){
		if(tabWidget != null && !tabWidget.isDisposed()){
			return tabWidget.getImage();
		}
		return null;
		
	}
	
	public void setImage(Image image){
		this.image = image;
		if(tabWidget != null && !tabWidget.isDisposed()){
			tabWidget.setImage(image);
		}
	}
	
	public void addDisposeListener(DisposeListener listener){
		if(tabWidget != null && !tabWidget.isDisposed()){
			tabWidget.addDisposeListener(listener);
		}
	}
	
	public void removeDisposeListener(DisposeListener listener){
		if(tabWidget != null && !tabWidget.isDisposed()){
			tabWidget.removeDisposeListener(listener);
		}
	}
	
    private DisposeListener disposeListener = new DisposeListener(){
        public void widgetDisposed(DisposeEvent e) {
        	// The CTabFolder-parent check lets a reparented control survive when its tab is moved.
        	if(control != null && !control.isDisposed() && control.getParent() instanceof CTabFolder){
        		control.dispose();
        		control = null;
        	}
        }
    };

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Activate:
			// Activating the content control makes its folder active and re-fires the tab's
			// selection.
			notifyTabActivated();
			break;
		}
	}
	
	void notifyTabActivated(){
		TabFolder parent = getTabFolder();
		if (parent != null) {
			parent.activateTabItem(getCTabItem());
		}
	}
	
	public void setVisible(boolean makeVisible) {
		System.out.println("id : " + id + ", makeVisible : " + makeVisible);
		
		Control c = getControl();
		if(!SwtUtil.isDisposed(c)){
			// Focus moves to the shell before a focused control is hidden.
			if(!makeVisible && hasFocus(c))
				c.getShell().forceFocus();
			c.setVisible(makeVisible);
		}
	}

	public void setDNDEnable(boolean b) {
		this.dndEnabled = b;
	}

	public boolean isDNDEnable() {
		return dndEnabled;
	}

	public boolean isDisposed() {
		return tabWidget.isDisposed();
	}

	public void setShowClose(boolean show) {
		tabWidget.setShowClose(show);
	}

}
