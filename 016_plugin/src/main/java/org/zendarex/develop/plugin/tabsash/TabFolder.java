/*
 * Hosts an SWT CTabFolder inside a DummyComposite under a TabComposite and keeps an ordered list
 * of TabItem parts for its tabs. createControl copies style, height, font, colours, renderer and
 * listeners from the TabComposite. insertPart adds a part at a list index, creates its CTabItem at
 * the same index and attaches its content control. Dragging a tab sets dragIndex and runs
 * DragUtil.performDrag. getDropTarget asks ReplaceDragHandler for a StackDropResult and wraps it
 * in the shared TabFolderDropTarget, whose drop moves the item into this folder or re-inserts it
 * at a new position. When the last item is removed, the folder asks its TabContainer to remove it.
 */
package org.zendarex.develop.plugin.tabsash;

import java.util.ArrayList;

import org.zendarex.develop.plugin.tabsash.dnd.AbstractDropTarget;
import org.zendarex.develop.plugin.tabsash.dnd.DragUtil;
import org.zendarex.develop.plugin.tabsash.dnd.IDropTarget;
import org.zendarex.develop.plugin.tabsash.misc.DragCookie;
import org.zendarex.develop.plugin.tabsash.misc.ILayoutContainer;
import org.zendarex.develop.plugin.tabsash.misc.ReplaceDragHandler;
import org.zendarex.develop.plugin.tabsash.misc.Sashes;
import org.zendarex.develop.plugin.tabsash.misc.StackDropResult;
import org.zendarex.develop.plugin.tabsash.misc.TabUtil;
import org.zendarex.develop.plugin.theme.tab.DosomeTabFolderRenderer;
import org.zendarex.develop.plugin.theme.tab.DosomeTabFolderRenderer2;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.XMLMemento;

public class TabFolder extends TabPart implements ILayoutContainer {
	private CTabFolder ctabFolder;
	private TabComposite tabComposite;
	private DummyComposite dummyComposite;

    /**
     * Order matches tab order for items added through insertPart, since the list index and the
     * CTabItem index are the same; indexOf, getItem(int) and drop positions all depend on that.
     */
    private ArrayList<TabItem> items = new ArrayList<TabItem>();
    
    /**
     * One static instance serves every folder: createDropTarget overwrites its folder, item and
     * result on each call, so a returned target reflects only the most recent call on any folder.
     */
    private static final TabFolderDropTarget dropTarget = new TabFolderDropTarget();
	private ReplaceDragHandler replaceDragHandler;
	/**
	 * 드레그 중인 DragPart의 위치 값.
	 */
	private int dragIndex = -1;
	
	private Listener dragListener = new Listener() {
		public void handleEvent(Event event) {
			// Converts the widget-local event point to display coordinates because getItem
			// compares it against TabItem.getBounds, which is in display coordinates.
			Point globalPos = ((Control)event.widget).toDisplay(event.x,event.y);
			handleDragStarted(globalPos, event);
		}
	};
	
    /**
     * Registered on every CTabItem that insertPart creates, so disposing a tab widget (for example
     * by closing it) also drops the TabItem found through the widget's data.
     */
    private DisposeListener disposeListener = new DisposeListener(){
        public void widgetDisposed(DisposeEvent e) {
        	TabItem item = (TabItem)e.widget.getData();
        	// Items already moved to another container, or detached with a null container as drop
        	// does, are skipped, so remove is not run twice for them.
        	if(item.getContainer() == TabFolder.this){
        		// The container is told first because remove may then make that container remove
        		// this folder when it held the last item.
        		if(getContainer() instanceof TabContainer){
        			((TabContainer)getContainer()).itemDisposed(item);
        		}
        		remove(item);
        	}
        }
    };
	
	public TabFolder() {
        this(null);
    }

    public TabFolder(String id) {
        super(id);
        if(id == null){
            // Without an id, toString gives each folder a distinct non-null id.
            this.id = this.toString();
        }
        replaceDragHandler = new ReplaceDragHandler(this);
    }

    /**
     * Only a TabComposite parent builds anything; with any other parent ctabFolder stays null and
     * insertPart later ignores every part.
     */
    public void createControl(Composite parent) {
    	if(parent instanceof TabComposite){
    		tabComposite = (TabComposite)parent;
    		
    		// The CTabFolder sits in its own DummyComposite with a zero-margin FillLayout, so
    		// setBounds on the dummy sizes the tab folder directly.
    		dummyComposite = new DummyComposite(tabComposite,  SWT.NONE);

            FillLayout layout = new FillLayout();
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            layout.spacing = 0;
            dummyComposite.setLayout(layout);
    		ctabFolder = new CTabFolder(dummyComposite,tabComposite.getTabStyle()|SWT.FLAT|SWT.BORDER);
    		ctabFolder.setSimple(tabComposite.isSimple());
    		
    		// A height of -1 leaves the CTabFolder's default tab height in place.
    		int height = tabComposite.getTabHeight();
    		if(height != -1){
    			ctabFolder.setTabHeight(height);
    		}
    		
    		// The parent's font is a first default; a font set on the TabComposite replaces it
    		// further down.
    		Font f = parent.getFont();
    		if(f != null && !f.isDisposed()) {
    			ctabFolder.setFont(f);
    		}
    		if(tabComposite.getSelectionBackgroundColors() != null){
    			ctabFolder
    					.setSelectionBackground(tabComposite
    							.getSelectionBackgroundColors(),
    							tabComposite.getSelectionBackgroundColorPercents(),
    							tabComposite.isSelectionBackgroundVertical());
    		}
    		if(tabComposite.getSelectionForeground() != null){
    			ctabFolder.setSelectionForeground(tabComposite
    					.getSelectionForeground());
    		}
    		if(tabComposite.getSelectionBackground() != null){
    			ctabFolder.setSelectionBackground(tabComposite
    					.getSelectionBackground());
    		}
    		if(tabComposite.getForeground() != null){
    			ctabFolder.setForeground(tabComposite.getForeground());
    		}
    		if(tabComposite.getBackground() != null){
    			ctabFolder.setBackground(tabComposite.getBackground());

    		}
    		
    		// A renderer is bound to the CTabFolder it draws, so the composite's renderer serves
    		// only as a template. A DosomeTabFolderRenderer2 template passes on its type and
    		// margin flag; a DosomeTabFolderRenderer template gets a new instance built with the
    		// composite's theme mode. Any other renderer type leaves the default renderer.
    		CTabFolderRenderer render = tabComposite.getRenderer();
    		if(render != null){
                if(render instanceof DosomeTabFolderRenderer2) {
                    DosomeTabFolderRenderer2 r = (DosomeTabFolderRenderer2)render;
                    DosomeTabFolderRenderer2 r2 = new DosomeTabFolderRenderer2(ctabFolder, r.getType());
                    r2.setEnableMargin(r.isEnableMargin());
                    ctabFolder.setRenderer(r2);
                } else if(render instanceof DosomeTabFolderRenderer) {
                    ctabFolder.setRenderer(new DosomeTabFolderRenderer(ctabFolder, tabComposite.getThemeMode()));
                }
    		}
    		else{
			// With no template, theme mode 4 selects DosomeTabFolderRenderer2 with type 2 and
			// margins on. Any other mode except -1 selects DosomeTabFolderRenderer. Mode -1 keeps
			// the CTabFolder default.
			if(tabComposite.getThemeMode() == 4){
			DosomeTabFolderRenderer2 r2 = new DosomeTabFolderRenderer2(ctabFolder, 2);
			r2.setEnableMargin(true);
			ctabFolder.setRenderer(r2);
    		}
	    	else if(tabComposite.getThemeMode() != -1){
                ctabFolder.setRenderer(new DosomeTabFolderRenderer(ctabFolder, tabComposite.getThemeMode()));
	    	}
    		}
    		
    		if(tabComposite.getFont() != null){
    			ctabFolder.setFont(tabComposite.getFont());
    			// DummyComposite.setFont passes the font to its current children, which now
    			// include the CTabFolder.
    			dummyComposite.setFont(tabComposite.getFont());
    		}
    		if(tabComposite.getBackground() != null){
    			ctabFolder.setBackground(tabComposite.getBackground());
    			dummyComposite.setBackground(tabComposite.getBackground());
    		}
    		
    		// Listeners registered on the composite are added to every folder's CTabFolder, so one
    		// handler receives events from all folders.
    		ArrayList<CTabFolder2Listener> list1 = tabComposite.getCTabFolder2Listeners();
    		if(list1 != null && list1.size()>0){
    			for (int i = 0; i < list1.size(); i++) {
    				ctabFolder.addCTabFolder2Listener((CTabFolder2Listener)list1.get(i));
				}
    		}
    		
    		ArrayList<MouseListener> list2 = tabComposite.getMouseListeners();
    		if(list2 != null && list2.size()>0){
    			for (int i = 0; i < list2.size(); i++) {
    				ctabFolder.addMouseListener((MouseListener)list2.get(i));
				}
    		}

    		// Focus on the tab strip re-announces the current selection, which also makes this
    		// folder the active one.
    		ctabFolder.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e) {
					if(getSelectedTabItem() != null)
						activateTabItem(getSelectedTabItem().getCTabItem());
				}
    		});
    		
    		// Tab dragging is wired only when the composite enables drag and drop.
    		if(tabComposite.isDndEnable()){
    			TabUtil.addDragListener(ctabFolder, dragListener);
    		}
    	}
    }
    
    /**
     * Requires the container to be a TabContainer. Posts a synthetic Selection event carrying the
     * tab, so selection listeners run as if the user had picked it.
     */
    void activateTabItem(CTabItem tabItem){
    	((TabContainer)getContainer()).setActiveFolder(this);
    	Event event = new Event();
    	event.item = tabItem;
    	ctabFolder.notifyListeners(SWT.Selection, event);
    }
    
    public Control getControl() {
    	return ctabFolder;
    }
    
	public boolean allowsAdd(TabPart part) {
		return true;
	}
	
	public void add(TabPart part) {
		insertPart(items.size(),part);
	}
    
    /**
     * Moves an item from another container. The item is reparented onto the TabComposite before
     * its old container removes and disposes it, so TabItem's dispose listener no longer sees a
     * CTabFolder parent and keeps the content control.
     */
    public void add2(TabPart part) {
    	if(part instanceof TabItem){
    		TabItem item = (TabItem)part;

			item.reparent(dummyComposite.getParent());

			removeItemFromContainer(item);
			insertPart(items.size(),part);
    	}
    }
    
    /**
     * Index must lie between 0 and items.size(), or ArrayList throws. The list entry is added
     * before the widget so both use the same index. A live control from an earlier placement is
     * moved into the new CTabFolder; otherwise initialize() is called, which TabItem leaves empty.
     */
    void insertPart(int index,TabPart part){
    	if(part instanceof TabItem){
    		TabItem item = (TabItem)part;
    		if(ctabFolder != null && !ctabFolder.isDisposed()){
    			items.add(index,(TabItem)part);
    			item.createTabWidget(index,ctabFolder);
    			item.setContainer(this);
    			
        		Control c = item.control;
        		if(c != null && !c.isDisposed()){
        			c.setParent(ctabFolder);
        			item.setControl(c);
        		}
        		else{
        			item.initialize();
        		}
        		
    			// Attached after createTabWidget, because getCTabItem is null until that call.
    			item.getCTabItem().addDisposeListener(disposeListener);
    		}
    	}
    }
    
    /**
     * Records the part and its container only; no tab widget is created here.
     */
    public void add(TabItem part, Object constraint, Control control) {
    	items.add(part);
    	part.setContainer( this);
    }
    
    public TabPart[] getChildren() {
        TabPart[] children = new TabPart[items.size()];
        items.toArray(children);
        return children;
    }
    
    /**
     * Disposing the part disposes its tab widget. Emptying the folder removes the folder from its
     * TabContainer.
     */
    public void remove(TabPart part) {
    	items.remove(part);
        part.setContainer(null);

    	part.dispose();
		if(items.size() == 0){
			TabContainer container = (TabContainer)getContainer();
			if (container != null) {
				container.remove(this);
			}
		}
    }
    
    /**
     * Like remove, but dispose2 also disposes the item's content control. This path casts the
     * container without a null check.
     */
    public void remove2(TabPart part) {
    	if(part instanceof TabItem){
    		TabItem item = (TabItem)part;
        	items.remove(item);
            item.setContainer(null);
    		item.dispose2();

    		if(items.size() == 0){
    			((TabContainer)getContainer()).remove(this);
    		}
    	}
    }
    
    private void removeItemFromContainer(TabItem item){
    	ILayoutContainer container = item.getContainer();
    	if(container == null){
    		return;
    	}
    	container.remove(item);
    }
    
    public void replace(TabPart oldPart, TabPart newPart) {
    }
    public void findSashes(TabPart part, Sashes sashes) {
    }

    public boolean allowsAutoFocus() {
        return false;
    }

    public void resizeChild(TabPart childThatChangedSize) {
    }
    
	/**
	 * A null item means the press landed outside every tab, so the whole folder is dragged. Tabs
	 * with drag and drop disabled do not start a drag. dragIndex holds the tab's position only
	 * until performDrag returns.
	 */
	protected void handleDragStarted(Point startPos,Event event) {
		if(!isDragBlocked(startPos)){
			TabItem item = getItem(startPos);
			if(item == null || item.isDNDEnable()){
				dragIndex = indexOf(item);
				performDragAt(item,startPos);
				dragIndex = -1;
			}
		}
	}

	private void performDragAt(TabPart part,Point startPos) {
		if(part == null){
			// The drag source rectangle is the CTabFolder's bounds converted to display
			// coordinates.
			DragUtil.performDrag(this, Geometry.toDisplay(getControl().getParent(), getControl().getBounds()), startPos, true);
		}
		else{
			DragUtil.performDrag(part, Geometry.toDisplay(getControl().getParent(), getControl().getBounds()), startPos, true);
		}
	}
    
    private boolean isDragBlocked(Point startPos) {
        return false;
    }

    /**
     * Expects display coordinates and returns the first item whose tab bounds contain the point,
     * or null.
     */
    public TabItem getItem(Point event) {
    	for (int i = 0; i < items.size(); i++) {
    		TabItem item = (TabItem)items.get(i);
    		if (item.getBounds().contains(event)) {
    			return item;
    		}
    		
    	}
    	return null;
    }
    
    public TabItem getItem(String id) {
    	for (int i = 0; i < items.size(); i++) {
    		TabItem item = (TabItem)items.get(i);
    		if (item.getID().equals(id)) {
    			return item;
    		}
    	}
    	return null;
    }
    
    /**
     * Items are removed first, disposing their tab widgets, before the CTabFolder and then its
     * DummyComposite are disposed.
     */
    public void dispose(){
    	if(items != null && items.size()>0)
    		for (int i = 0; i < items.size(); i++) {
    			remove(((TabItem)items.get(i)));
			}
    	if(ctabFolder != null && !ctabFolder.isDisposed()){
    		ctabFolder.dispose();
    		ctabFolder = null;
    	}

    	if(dummyComposite != null && !dummyComposite.isDisposed()){
    		dummyComposite.dispose();
    		dummyComposite = null;
    	}
    }

    /**
     * Only TabItem drags are accepted; a null StackDropResult from dragOver means there is no drop
     * spot here.
     */
    public IDropTarget getDropTarget(Object dragObject, Point cursor){
        if (!(dragObject instanceof TabItem)){
            return null;
        }

        TabItem droppedSashPart = (TabItem) dragObject;
        StackDropResult result = dragOver(dummyComposite, cursor);
        if (result == null) {
            return null;
        }

        return createDropTarget(droppedSashPart, result);
    }
    
    public StackDropResult dragOver(Control currentControl,
            Point location) {
        return replaceDragHandler.dragOver(currentControl, location, dragIndex);
    }

    public IDropTarget createDropTarget(TabItem part,
            StackDropResult result) {
        dropTarget.setTarget(this, part, result);
        return dropTarget;
    }
    
    /**
     * Returns the bounds of the tab area in display coordinates.
     * 
     * @return the bounds of the tab area in display coordinates
     */
    public Rectangle getTabArea() {
        Rectangle result = getTitleArea();
        result = Geometry.toDisplay(getControl(), result);

        return result;
    }

    /**
     * Returns the bounds of the title area in control coordinates.
     * 
     * @return the bounds of the title area in control coordinates
     */
    public Rectangle getTitleArea() {
        // Keeps the folder's x, y and width and replaces the height with the tab height. For
        // example, bounds (10, 20, 300, 200) with a tab height of 24 become (10, 20, 300, 24).
        Rectangle clientArea = getControl().getBounds();
        clientArea.height = ((CTabFolder) getControl()).getTabHeight();
        return Geometry.copy(clientArea);
    }
    
    public int getItemCount() {
    	// Equals items.size(); the count is read through a fresh array copy.
    	return getItemArray().length;
    }
    
    private TabItem[] getItemArray() {
    	return (TabItem[])items.toArray(new TabItem[items.size()]);
    }
    
    public TabItem getItem(int index) {
    	return getItemArray()[index];
    }
    
    public TabItem getSelectedTabItem() {
    	TabItem part = null;
    	if(ctabFolder != null && !ctabFolder.isDisposed()){
    		CTabItem cTab = ((CTabFolder)ctabFolder).getSelection();
    		if (cTab != null) {
    			// The CTabItem's data is the TabItem itself, set in TabItem.createTabWidget.
    			part = (TabItem)cTab.getData();
    		}
    	}
    	return part; 
    }

	public int indexOf(TabItem part) {
		TabItem[] childrenArray = getItemArray();
		for (int i = 0; i < childrenArray.length; i++) {
			// Compares by identity, so an equal but distinct TabItem gives -1.
			if (childrenArray[i] == part) {
				return i;
			}
		}
		return -1;
	}

	public int getTabPosition() {
    	return ctabFolder.getTabPosition();
    }
    
	public void setSelection(int index) {
		if(ctabFolder != null && !ctabFolder.isDisposed())
			((CTabFolder)ctabFolder).setSelection(index);
	}

	public void setSelection(TabItem part) {
		if(ctabFolder != null && !ctabFolder.isDisposed())
			((CTabFolder)ctabFolder).setSelection(part.getCTabItem());
	}

	@Override
	public void setVisible(boolean makeVisible) {
		super.setVisible(makeVisible);
		if(dummyComposite != null && !dummyComposite.isDisposed()){
			dummyComposite.setVisible(makeVisible);
		}

		// Any item control whose parent is not this CTabFolder is moved back into it and sized to
		// the client area. When the folder becomes visible with tabs but no selection, the first
		// tab is selected.
		TabItem[] items = getItemArray();
		for (int i = 0; i < items.length; i++) {
			Control c = items[i].control;
			if(c != null && !c.isDisposed() && c.getParent() != ctabFolder){
				items[i].control.setParent(ctabFolder);
				items[i].control.setBounds(ctabFolder.getClientArea());
			}
		}
    	
    	if(makeVisible){
	    	if(((CTabFolder)ctabFolder).getSelection() == null &&
	     		   ((CTabFolder)ctabFolder).getItemCount() > 0){
	     		setSelection(0);
	     	}
    	}
	}
	public void saveState(XMLMemento memento) throws Exception {
	}
	
	public void setBounds(Rectangle bounds) {
		if(dummyComposite != null && !dummyComposite.isDisposed()){
			// The FillLayout on the dummy then stretches the CTabFolder to these bounds.
			dummyComposite.setBounds(bounds);
		}
	}

	/**
	 * Drop target for tab folders
	 */
	private static final class TabFolderDropTarget extends
    	AbstractDropTarget {
		private TabItem item;
		private StackDropResult dropResult;
		private TabFolder folder;
		
		public TabFolderDropTarget() {
			super();
		}
		/**
		 * Sets the drop target
		 * 
		 * @param part the part to drop
		 * @param dropResult stack drop result that indicates where the dragged part should be placed
		 */
		public void setTarget(TabFolder folder,TabItem part, StackDropResult dropResult) {
			this.item = part;
			this.dropResult = dropResult;
			this.folder = folder;
		}
		
		/**
		 * The insert index comes from the cookie and is capped at the item count. For example,
		 * position 5 in a 3-item folder becomes 3, which appends. A null cookie cancels the drop;
		 * a null dropResult leaves index -1, which appends through add.
		 */
		public void drop(){
			int index = -1;
			if(dropResult != null){
				Object cookie = dropResult.getCookie();
				if (cookie == null) {
		            return;
		        } else if (cookie instanceof DragCookie){
		        	index = Math.min(((DragCookie)cookie).getInsertPosition(),folder.getItemCount());
		        }
				else if(cookie instanceof Integer){
		        	index = Math.min(((Integer)cookie).intValue(),folder.getItemCount());
				}
			}
			
			if(item.getContainer() != folder){	// container is different. 
				item.reparent(folder.dummyComposite.getParent());

				folder.removeItemFromContainer(item);
				if (index == -1) {
					folder.add(item);
				}
				else{
					folder.insertPart(index, item);
				}
				
    			folder.setSelection(item);
    			folder.activateTabItem(item.getCTabItem());
			}
			else{	// same container
				// step 1. tabItem에 의해만들어진 control을 tabFolder2의 parent에 넘겨준다.
				item.reparent(folder.dummyComposite.getParent());
				// step 2. tabItem를 직접적으로 참조중인 현재 container에서 TabItem를 제거한다.
				folder.items.remove(item);
				// Clearing the container before item.dispose makes the folder's dispose listener
				// skip this item, so remove does not run and cannot drop the folder as empty.
				item.setContainer(null);

				// step 3. tabItem 객체와 tabWidget을 모두 dispose 시킨다.
				item.dispose();
				
				// step 4. tabFolder에 itemIndex로 값으로 하여 다시 추가한다.(tabItem 객체와 tabWidget이 생성되며
				// 기존의 control은 tabWidget에 등록된다.)
				folder.insertPart(index,item);
    			folder.setSelection(item);
    			folder.activateTabItem(item.getCTabItem());
			}
		}

		public Cursor getCursor() {
			return Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND);
		}

		public Rectangle getSnapRectangle() {
			if (dropResult == null) {
				// Without a drop result, the whole folder's display bounds are highlighted.
				return DragUtil.getDisplayBounds(folder.getControl());
			}
			return dropResult.getSnapRectangle();
		}
	}
	
	/**
	 * Composite that passes its font and colors on to its children.
	 */
	class DummyComposite extends Composite {
		public DummyComposite(Composite parent,int style) {
			super(parent,style);
		}
		
		/**
		 * Each setter calls super, then applies the value to the current children only. Controls
		 * added later do not inherit it, which is why createControl sets the font and background
		 * on the dummy after the CTabFolder exists.
		 */
		public void setFont(Font font) {
			super.setFont(font);
			Control[] cons = getChildren();
			if(cons != null && cons.length>0){
				for (int i = 0; i < cons.length; i++) {
					cons[i].setFont(font);
				}
			}
		}
		
		public void setBackground(Color arg0) {
			super.setBackground(arg0);
			Control[] cons = getChildren();
			if(cons != null && cons.length>0){
				for (int i = 0; i < cons.length; i++) {
					cons[i].setBackground(arg0);
				}
			}
		}
		
		public void setForeground(Color arg0) {
			super.setForeground(arg0);
			Control[] cons = getChildren();
			if(cons != null && cons.length>0){
				for (int i = 0; i < cons.length; i++) {
					cons[i].setForeground(arg0);
				}
			}
		}

	}

}
