/*
 * An SWT composite that keeps TabContainer objects in a map by id, with one of them active, and
 * lets callers add, remove, select, merge and split tab items across the TabFolder parts of that
 * active container. Most no-argument methods resolve the active container through
 * activeTabContainer, so before any container exists (after a dummy-panel construction or
 * removeAllTabContainer) addItem returns null and getItemCount returns 0. Each container keeps an
 * itemList in insertion order beside the item order of its folders, and the add and remove methods
 * update both. Listener lists and appearance settings are kept here; mouse and CTabFolder2
 * listeners, tab height, selection colours, theme mode and renderer are also pushed onto
 * CTabFolder controls that already exist. Disposing the composite empties and forgets every
 * container.
 */
package org.zendarex.develop.plugin.tabsash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TabComposite extends Composite {

    /**
     * Id of the container that the constructor creates unless a dummy panel is requested.
     */
    protected static final String DEFAULT_CONTAINER = "DEFAULT_CONTAINER";
    /**
     * Ratio passed to TabContainer.add whenever a second folder is placed beside an existing one
     * (addItem with forNewTab false, splitTabItem).
     */
    protected static final float DEFAULT_RATIO = 0.45f; 
    protected String id;
    /**
     * Key into mapContainer of the container that no-argument methods act on; null until
     * addTabContainer runs and again after removeAllTabContainer.
     */
    protected String activeTabContainer;
    /**
     * A HashMap, so iterating its keys does not follow the order in which containers were added;
     * setRenderer depends on this.
     */
    protected HashMap<String, TabContainer> mapContainer = new HashMap<String, TabContainer>();
    /**
     * The add methods reject a listener already in a list, so each listener is held at most once.
     */
    protected ArrayList<SelectionListener> selectionListenerList = new ArrayList<SelectionListener>();
    protected ArrayList<CTabFolder2Listener> tabFldr2ListenerList = new ArrayList<CTabFolder2Listener>();
    protected ArrayList<MouseListener> mouseListenerList = new ArrayList<MouseListener>();
    /**
     * Only stored and returned by this class; no folder is updated when it changes.
     */
    protected int tabPosition = SWT.TOP;
    protected boolean isSimple = false;
    protected int tabStyle = SWT.NONE;
    /**
     * -1 until setTabHeight is called.
     */
    protected int tabHeight = -1;
    protected Color selFGColor;
    protected Color selBGColor;
    /**
     * Gradient colours and their percents are cached together so the package-level getters return
     * the same pair that was last applied.
     */
    protected Color[] selBGColors;
    protected int[] selBGColorPercents;
    protected boolean selBGVertical = true;
    /**
     * -1 means no theme has been set; addTabContainer applies the mode to new containers only when
     * it is not -1.
     */
    protected int themeMode = -1;
    protected boolean dndEnable = true;
    protected CTabFolderRenderer renderer = null;
    
    /**
     * Defaults: FLAT|BORDER tab style, non-simple tabs, drag and drop on, and a real default
     * container.
     */
    public TabComposite(final Composite parent) {
        this(parent, SWT.FLAT | SWT.BORDER, false, true);
    }

    /**
     * Delegates with isDummyPanel false, so a default container with one empty folder is created.
     */
    public TabComposite(final Composite parent, final int tabStyle,
            final boolean simple, final boolean dnd) {
        this(parent, tabStyle, simple, false, dnd);
    }

    public TabComposite(final Composite parent, final int tabStyle,
            final boolean simple, final boolean isDummyPanel, final boolean dnd) {
        this(parent, null, tabStyle, simple, isDummyPanel, dnd);
    }

    /**
     * With a null id the id is built from the class name and identity hash in hex, e.g.
     * "org.zendarex.develop.plugin.tabsash.TabComposite@1b6d3586".
     */
    public TabComposite(final Composite parent, final String id, final int tabStyle,
            final boolean isSimple, final boolean isDummyPanel, final boolean dnd) {
        // The composite itself always uses SWT.NONE; the given tab style is only stored for later
        // use.
        super(parent, SWT.NONE);
        this.id = (id == null) ? this.getClass().getName() + "@"
                + Integer.toHexString(hashCode()) : id;
        this.tabStyle = tabStyle;
        this.isSimple = isSimple;
        this.dndEnable = dnd;
        // A dummy panel skips the default container, leaving activeTabContainer null until a
        // container is added.
        if (isDummyPanel == false) {
            createDefaultTabContainer();
        }
        // Emptying every container on dispose goes through disposeHandler, so an override must
        // call it or do the same work.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(final DisposeEvent event) {
                disposeHandler(event);
            }});
    }

    /**
     * Subclasses may override this hook; removeAllTabContainer empties each container and resets
     * the active id.
     */
    protected void disposeHandler(final DisposeEvent event) {
        removeAllTabContainer();
    }

    public String getID() {
        return id;
    }

    /**
     * The container is registered (and so made active) before its folder is added, leaving it with
     * one empty folder.
     */
    void createDefaultTabContainer() {
        TabContainer container = new TabContainer(DEFAULT_CONTAINER, this);
        addTabContainer(container);
        TabFolder folder = new TabFolder();
        container.add(folder);
    }

    /**
     * Deactivates the current container, then stores the given one if its id is new; if the id is
     * already known, the stored container is activated instead and the given one is not kept.
     * Either way the id becomes active, e.g. active "A" plus new container "B" leaves "A"
     * deactivated and "B" active. A null container is ignored.
     */
    public void addTabContainer(final TabContainer container) {
        if (container == null) {
            return;
        }
        String containerId = container.getID();
        if (activeTabContainer != null) {
            TabContainer activeContainer = (TabContainer) mapContainer
                    .get(activeTabContainer);
            activeContainer.deactivate();
        }
        TabContainer foundContainer = (TabContainer) mapContainer
                .get(containerId);
        if (foundContainer == null) {
            mapContainer.put(containerId, container);
        } else {
            foundContainer.activate();
        }
        // Only the passed container gets the theme mode here, and only when a mode has been set.
        if (themeMode != -1) {
            container.applyThemeMode(themeMode);
        }
        activeTabContainer = containerId;
    }

    /**
     * Returns null when no container is active.
     */
    public TabContainer getTabContainer() {
        return getTabContainer(activeTabContainer);
    }

    public TabContainer getTabContainer(String containerId) {
        if (containerId == null) {
            return null;
        }
        return (TabContainer) mapContainer.get(containerId);
    }

    /**
     * Returns early when the id is null, or when it is already active unless activeForce is true.
     * Redraw is off while one container is deactivated and the next activated, so the swap is
     * painted once. An unknown id maps to null and the overload then changes nothing.
     */
    public void activeTabContainer(final String containerID,
            final boolean activeForce) {
        if (containerID == null) {
            return;
        }
        if (containerID.equals(activeTabContainer) == true
                && activeForce == false) {
            return;
        }
        setRedraw(false);
        activeTabContainer((TabContainer) mapContainer.get(containerID));
        setRedraw(true);
    }

    /**
     * Deactivates the currently active container if there is one, activates the given one and
     * records its id; the container does not have to be in mapContainer.
     */
    public void activeTabContainer(final TabContainer tabContainer) {
        if (tabContainer != null) {
            TabContainer activeContainer = (TabContainer) mapContainer
                    .get(activeTabContainer);
            if (activeContainer != null) {
                activeContainer.deactivate();
            }
            tabContainer.activate();
            activeTabContainer = tabContainer.getID();
        }
    }

    /**
     * Appends a new item to the first folder of the active container, creating that folder when
     * the container has none, and also to itemList so that setSelectItem indexes follow insertion
     * order. Returns null when no container is active.
     */
    public TabItem addItem(final int style) {
        TabItem item = null;
        TabContainer tabContainer = getTabContainer();
        if (tabContainer != null) {
            TabFolder folder = tabContainer.getFirstTabFolder();
            if (folder == null) {
                folder = new TabFolder();
                tabContainer.add(folder);
            }
            item = new TabItem(null, null, style);
            folder.add(item);
            tabContainer.itemList.add(item);
        }
        return item;
    }

    /**
     * Like addItem, but inserts at position 0 of the top-left folder and of itemList, so the new
     * item becomes the first in both orders.
     */
    public TabItem addItemAtFirst(final int style) {
        TabItem item = null;
        TabContainer tabContainer = getTabContainer();
        if (tabContainer != null) {
            TabPart part = tabContainer.findTopLeft();
            TabFolder folder = (TabFolder) part;
            if (folder == null) {
                folder = new TabFolder();
                tabContainer.add(folder);
            }
            item = new TabItem(null, null, style);
            folder.insertPart(0, item);
            tabContainer.itemList.add(0, item);
        }
        return item;
    }

    /**
     * With forNewTab true this is plain addItem. Otherwise the item goes into a second area: with
     * exactly one folder a new folder is placed beside it using DEFAULT_RATIO, and with more
     * folders the bottom-right one is used. Example: a container holding F1 gets F2 beside it and
     * the item lands in F2; the next call finds two parts and uses findBottomRight. A container
     * with no parts gets no folder and the method returns null.
     */
    public TabItem addItem(final int style, final boolean forNewTab) {
        TabItem item = null;
        TabContainer tabContainer = getTabContainer();
        if (tabContainer != null) {
            if (forNewTab == true) {
                return addItem(style);
            }
            int partCount = tabContainer.getChildrenSize();
            if (partCount > 0) {
                TabFolder folder = null;
                if (partCount == 1) {
                    TabFolder exFolder = tabContainer.getFirstTabFolder();
                    folder = new TabFolder();
                    tabContainer.add(folder, 2, DEFAULT_RATIO,
                            exFolder);
                } else {
                    folder = (TabFolder) tabContainer.findBottomRight();
                }
                item = new TabItem(null, null, style);
                folder.add(item);
                tabContainer.itemList.add(item);
            }
        }
        return item;
    }

    /**
     * Counts the active container's itemList, not the folders, so merging or splitting folders
     * leaves this count unchanged; 0 when there is no active container.
     */
    public int getItemCount() {
        TabContainer tabContainer = getTabContainer();
        int count = 0;
        if (tabContainer == null) {
            return 0;
        }
        if (tabContainer.itemList != null) {
            count = tabContainer.itemList.size();
        }
        return count;
    }

    /**
     * Indexes the folder-by-folder order from getItems, which can differ from the itemList order
     * used by setSelectItem; an out-of-range index returns null.
     */
    public TabItem getItem(final int idx) {
        TabItem item = null;
        TabItem[] items = getItems();
        if (items != null && items.length > 0 && idx >= 0
                && idx < items.length) {
            return items[idx];
        }
        return item;
    }

    /**
     * Collects items folder by folder in the container's child order, skipping parts that are not
     * TabFolders or TabItems; with no parts it returns an empty array.
     */
    public TabItem[] getItems() {
        TabItem[] tabItems = null;
        TabContainer tabContainer = getTabContainer();
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return new TabItem[0];
        }
        ArrayList<TabItem> arrItems = new ArrayList<TabItem>();
        TabFolder folder = null;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] instanceof TabFolder) {
                folder = (TabFolder) parts[i];
                TabPart[] folderParts = folder.getChildren();
                if (folderParts != null && folderParts.length > 0) {
                    for (int j = 0; j < folderParts.length; j++) {
                        if (folderParts[j] instanceof TabItem) {
                            arrItems.add((TabItem) folderParts[j]);
                        }
                    }
                }
            }
        }
        tabItems = arrItems.toArray(new TabItem[0]);
        return tabItems;
    }

    public void removeItem(final TabItem item) {
        removeItem(getTabContainer(), item.getID());
    }

    public void removeItem(final String itemId) {
        removeItem(getTabContainer(), itemId);
    }

    /**
     * Finds the first folder holding an item with this id and takes it out of both itemList and
     * that folder, then stops; an unknown id or a null container changes nothing.
     */
    public void removeItem(final TabContainer tabContainer, final String itemId) {
        if (tabContainer == null) {
            return;
        }
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return;
        }
        for (int i = 0; i < parts.length; i++) {
            TabFolder folder = (TabFolder) parts[i];
            TabItem item = folder.getItem(itemId);
            if (item != null) {
                tabContainer.itemList.remove(item);
                folder.remove2(item);
                return;
            }
        }
    }

    /**
     * Empties the active container and then its itemList as well.
     */
    public void removeAllItem() {
        TabContainer tabContainer = getTabContainer();
        removeAllItem(tabContainer);
        tabContainer.itemList.clear();
    }

    /**
     * Leaves the container's itemList as it is; only the no-argument overload clears it too.
     */
    public void removeAllItem(final TabContainer tabContainer) {
        if (tabContainer == null) {
            return;
        }
        tabContainer.removeAll();
    }

    /**
     * idx indexes itemList in insertion order, not the getItems order; an index outside the list
     * throws from ArrayList.get.
     */
    public void setSelectItem(final int idx)
    {
        TabContainer tabContainer = getTabContainer();
        setSelection( (TabItem)tabContainer.itemList.get( idx ) );
    }

    /**
     * Selects the item in the folder that owns it and records it as the active container's
     * selectedItem, which getSelection returns.
     */
    public void setSelection(final TabItem item)
    {
        item.getTabFolder().setSelection(item);
        getTabContainer().selectedItem = item;
    }

    public TabItem getSelection()
    {
        TabContainer tabContainer = getTabContainer();
        return ( tabContainer != null ) ? tabContainer.selectedItem : null;
    }
    
    /**
     * Merges every folder of the active container into one. The folder to keep is the first one
     * holding an item whose "GROUP_STANDARD" data equals "GROUP_STANDARD"; if none has such an
     * item the loop ends on the last folder. Items of the other folders move into it, each being
     * selected in turn, and empty folders are removed. Example: F1 holding a and b plus F2 holding
     * a tagged item g keeps F2; a then b move over and b ends selected.
     */
    public void combineTabItem() {
        TabContainer tabContainer = getTabContainer();
        if (tabContainer == null) {
            return;
        }
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return;
        }
        TabFolder childFolder = null;
        for (int i = 0; i < parts.length; i++) {
            childFolder = (TabFolder) parts[i];
            boolean isAlready = false;
            for (int j = 0, itemCount = childFolder.getItemCount(); j < itemCount; j++) {
                Object data = childFolder.getItem(j).getData("GROUP_STANDARD");
                if (data != null && data.equals("GROUP_STANDARD")) {
                    isAlready = true;
                    break;
                }
            }
            if (isAlready) {
                break;
            }
        }
        // Fallback in case the scan ended on a null part.
        if (childFolder == null) {
            childFolder = tabContainer.getFirstTabFolder();
        }
        if (childFolder == null) {
            return;
        }
        String keepFolderId = childFolder.getID();
        for (int i = 0; i < parts.length; i++) {
            TabFolder otherFolder = (TabFolder) parts[i];
            if (otherFolder.getID().equals(keepFolderId)) {
                continue;
            }
            int itemCount = otherFolder.getItemCount();
            if (itemCount == 0) {
                tabContainer.remove(otherFolder);
                continue;
            }
            TabItem item = null;
            // Index 0 is read itemCount times, which visits every item only if add2 takes each
            // moved item out of otherFolder.
            for (int j = 0; j < itemCount; j++) {
                item = otherFolder.getItem(0);
                childFolder.add2(item);
                childFolder.setSelection(item);
            }
        }
    }

    /**
     * Works only when the active container has exactly one folder that holds both items tagged
     * with "GROUP_STANDARD" and untagged ones. A new folder is placed beside it with DEFAULT_RATIO
     * and the untagged items move into it, while tagged items stay.
     */
    public void splitTabItem() {
        TabContainer tabContainer = getTabContainer();
        if (tabContainer == null) {
            return;
        }
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length != 1) {
            return;
        }
        TabFolder folder = tabContainer.getFirstTabFolder();
        boolean isGroup = false;
        boolean isNonGroup = false;
        for (int i = 0, itemCount = folder.getItemCount(); i < itemCount; i++) {
            Object data = folder.getItem(i).getData("GROUP_STANDARD");
            if (data != null && data.equals("GROUP_STANDARD")) {
                isGroup = true;
            } else {
                isNonGroup = true;
            }
            // Both kinds found, so the rest of the scan cannot change the outcome.
            if (isGroup == true && isNonGroup == true) {
                break;
            }
        }
        if (isGroup == false || isNonGroup == false) {
            return;
        }
        TabFolder groupFolder = new TabFolder();
        tabContainer.add(groupFolder, 2,
                TabComposite.DEFAULT_RATIO, folder);
        // tempCount counts tagged items left in front; an untagged item at that index is moved,
        // and the next item then slides into the same index. Example: [g1, a, g2, b] gives g1 kept
        // (tempCount 1), a moved, g2 kept (tempCount 2), b moved, leaving [g1, g2]. This relies on
        // add2 removing the item from folder.
        for (int i = 0, itemCount = folder.getItemCount(), tempCount = 0; i < itemCount; i++) {
            TabItem item = folder.getItem(tempCount);
            Object data = item.getData("GROUP_STANDARD");
            if (data != null && data.equals("GROUP_STANDARD")) {
                tempCount++;
                continue;
            }
            groupFolder.add2(item);
            groupFolder.setSelection(item);
        }
    }

    public void addSelectionListener(final SelectionListener listener) {
        addSelectionListener(getTabContainer(), listener);
    }

    /**
     * The container argument is not used; the listener is only stored in the composite-wide list,
     * read back through getSelectionListeners, and is not attached to any control here.
     */
    public void addSelectionListener(final TabContainer tabContainer,
            final SelectionListener listener) {
        if (selectionListenerList == null
                || selectionListenerList.contains(listener) == true) {
            return;
        }
        selectionListenerList.add(listener);
    }

    public void removeSelectionListener(final SelectionListener listener) {
        removeSelectionListener(getTabContainer(), listener);
    }

    public void removeSelectionListener(final TabContainer tabContainer,
            final SelectionListener listener) {
        if (selectionListenerList != null) {
            selectionListenerList.remove(listener);
        }
    }

    ArrayList<SelectionListener> getSelectionListeners() {
        return selectionListenerList;
    }

    public void addCTabFolder2Listener(final CTabFolder2Listener listener) {
        addCTabFolder2Listener(getTabContainer(), listener);
    }

    /**
     * Stores the listener once, then attaches it to the CTabFolder of each folder that the given
     * container holds now; a duplicate returns before attaching, so no control gets it twice.
     * Folders in other containers or created later are not updated here.
     */
    public void addCTabFolder2Listener(final TabContainer tabContainer,
            final CTabFolder2Listener listener) {
        if (tabFldr2ListenerList == null
                || tabFldr2ListenerList.contains(listener) == true) {
            return;
        }
        tabFldr2ListenerList.add(listener);
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return;
        }
        TabFolder folder = null;
        CTabFolder cTabFolder = null;
        for (int i = 0; i < parts.length; i++) {
            folder = (TabFolder) parts[i];
            if (folder != null) {
                cTabFolder = (CTabFolder) folder.getControl();
                if (cTabFolder != null) {
                    cTabFolder.addCTabFolder2Listener(listener);
                }
            }
        }
    }

    public void removeCTabFolder2Listener(final CTabFolder2Listener listener) {
        removeCTabFolder2Listener(getTabContainer(), listener);
    }

    /**
     * Drops the listener from the list and detaches it from each CTabFolder of the given
     * container.
     */
    public void removeCTabFolder2Listener(final TabContainer tabContainer,
            final CTabFolder2Listener listener) {
        if (tabFldr2ListenerList == null) {
            return;
        }
        tabFldr2ListenerList.remove(listener);
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return;
        }
        TabFolder folder = null;
        CTabFolder cTabFolder = null;
        for (int i = 0; i < parts.length; i++) {
            folder = (TabFolder) parts[i];
            if (folder != null) {
                cTabFolder = (CTabFolder) folder.getControl();
                if (cTabFolder != null) {
                    cTabFolder.removeCTabFolder2Listener(listener);
                }
            }
        }
    }

    ArrayList<CTabFolder2Listener> getCTabFolder2Listeners() {
        return tabFldr2ListenerList;
    }

    /**
     * Does not call super, so the listener goes on the active container's tab folders and not on
     * this composite.
     */
    @Override
    public void addMouseListener(final MouseListener listener) {
        addMouseListener(getTabContainer(), listener);
    }

    /**
     * Same pattern as the CTabFolder2 variant: stored once, then attached to the CTabFolders the
     * given container holds now.
     */
    public void addMouseListener(final TabContainer tabContainer,
            final MouseListener listener) {
        if (mouseListenerList == null
                || mouseListenerList.contains(listener) == true) {
            return;
        }
        mouseListenerList.add(listener);
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return;
        }
        TabFolder folder = null;
        CTabFolder cTabFolder = null;
        for (int i = 0; i < parts.length; i++) {
            folder = (TabFolder) parts[i];
            if (folder != null) {
                cTabFolder = (CTabFolder) folder.getControl();
                if (cTabFolder != null) {
                    cTabFolder.addMouseListener(listener);
                }
            }
        }
    }

    /**
     * Also replaces the Control method without calling super, so it detaches only from the
     * container's tab folders.
     */
    public void removeMouseListener(final MouseListener listener) {
        removeMouseListener(getTabContainer(), listener);
    }

    public void removeMouseListener(final TabContainer tabContainer,
            final MouseListener listener) {
        if (mouseListenerList == null) {
            return;
        }
        mouseListenerList.remove(listener);
        TabPart[] parts = tabContainer.getChildren();
        if (parts == null || parts.length == 0) {
            return;
        }
        TabFolder folder = null;
        CTabFolder cTabFolder = null;
        for (int i = 0; i < parts.length; i++) {
            folder = (TabFolder) parts[i];
            if (folder != null) {
                cTabFolder = (CTabFolder) folder.getControl();
                if (cTabFolder != null) {
                    cTabFolder.removeMouseListener(listener);
                }
            }
        }
    }

    ArrayList<MouseListener> getMouseListeners() {
        return mouseListenerList;
    }

    /**
     * Only stored; no folder is changed here.
     */
    public void setTabPosition(final int position) {
        tabPosition = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * Only stored; existing folders are not updated here.
     */
    public void setSimple(final boolean simple) {
        this.isSimple = simple;
    }

    public boolean isSimple() {
        return isSimple;
    }

    /**
     * Only stored; existing folders are not updated here.
     */
    public void setTabStyle(final int style) {
        this.tabStyle = style;
    }

    public int getTabStyle() {
        return this.tabStyle;
    }

    public void addTabFolder() {
        addTabFolder(getTabContainer());
    }

    /**
     * Adds a folder only when findBottomRight returns null; a container that already has one is
     * left unchanged.
     */
    public void addTabFolder(final TabContainer tabContainer) {
        TabFolder tabFolder = (TabFolder) tabContainer.findBottomRight();
        if (tabFolder == null) {
            TabFolder folder = new TabFolder();
            tabContainer.add(folder);
        }
    }

    /**
     * Applies the font to this composite and then to each direct child control.
     */
    @Override
    public void setFont(final Font font) {
        super.setFont(font);
        Control[] controls = this.getChildren();
        if (controls == null || controls.length <= 0) {
            return;
        }
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof TabFolder.DummyComposite) {
                ((TabFolder.DummyComposite) controls[i]).setFont(font);
            }
            else {
                controls[i].setFont(font);
            }
        }
    }

    /**
     * Applies the colour to this composite and then to each direct child control.
     */
    @Override
    public void setBackground(final Color color) {
        super.setBackground(color);
        Control[] controls = this.getChildren();
        if (controls == null || controls.length <= 0) {
            return;
        }
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof TabFolder.DummyComposite) {
                ((TabFolder.DummyComposite) controls[i]).setBackground(color);
            }
            else {
                controls[i].setBackground(color);
            }
        }
    }

    /**
     * Applies the colour to this composite and then to each direct child control.
     */
    @Override
    public void setForeground(final Color color) {
        super.setForeground(color);
        Control[] controls = this.getChildren();
        if (controls == null || controls.length <= 0) {
            return;
        }
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof TabFolder.DummyComposite) {
                ((TabFolder.DummyComposite) controls[i]).setForeground(color);
            }
            else {
                controls[i].setForeground(color);
            }
        }
    }

    /**
     * Stores the height, then sets it on the CTabFolder of every TabFolder in every container,
     * active or not; with no containers only the stored value changes.
     */
    public void setTabHeight(final int height) {
        this.tabHeight = height;
        CTabFolder cTabFolder = null;
        if (mapContainer == null || mapContainer.size() <= 0) {
            return;
        }
        Iterator iter = mapContainer.keySet().iterator();
        Object key = null;
        TabContainer tabContainer = null;
        TabPart[] parts = null;
        TabFolder folder = null;
        while (iter.hasNext()) {
            key = iter.next();
            tabContainer = (TabContainer) mapContainer.get(key);
            if (tabContainer == null) {
                continue;
            }
            parts = tabContainer.getChildren();
            if (parts == null || parts.length <= 0) {
                continue;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] instanceof TabFolder) {
                    folder = (TabFolder) parts[i];
                    cTabFolder = (CTabFolder) folder.getControl();
                    cTabFolder.setTabHeight(height);
                }
            }
        }
    }

    public int getTabHeight() {
        return this.tabHeight;
    }

    /**
     * Caches the gradient for the package-level getters, then applies it to every tab folder in
     * every container.
     */
    public void setSelectionBackground(final Color[] colors,
            final int[] percents, final boolean vertical) {
        this.selBGColors = colors;
        this.selBGColorPercents = percents;
        this.selBGVertical = vertical;
        CTabFolder cTabFolder = null;
        if (mapContainer == null || mapContainer.size() <= 0) {
            return;
        }
        Iterator iter = mapContainer.keySet().iterator();
        Object key = null;
        TabContainer tabContainer = null;
        TabPart[] parts = null;
        TabFolder folder = null;
        while (iter.hasNext()) {
            key = iter.next();
            tabContainer = (TabContainer) mapContainer.get(key);
            if (tabContainer == null) {
                continue;
            }
            parts = tabContainer.getChildren();
            if (parts == null || parts.length <= 0) {
                continue;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] instanceof TabFolder) {
                    folder = (TabFolder) parts[i];
                    cTabFolder = (CTabFolder) folder.getControl();
                    cTabFolder.setSelectionBackground(colors, percents,
                            vertical);
                }
            }
        }
    }

    /**
     * Caches the colour and applies it to every tab folder in every container.
     */
    public void setSelectionForeground(final Color color) {
        this.selFGColor = color;
        CTabFolder cTabFolder = null;
        if (mapContainer == null || mapContainer.size() <= 0) {
            return;
        }
        Iterator iter = mapContainer.keySet().iterator();
        Object key = null;
        TabContainer tabContainer = null;
        TabPart[] parts = null;
        TabFolder folder = null;
        while (iter.hasNext()) {
            key = iter.next();
            tabContainer = (TabContainer) mapContainer.get(key);
            if (tabContainer == null) {
                continue;
            }
            parts = tabContainer.getChildren();
            if (parts == null || parts.length <= 0) {
                continue;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] instanceof TabFolder) {
                    folder = (TabFolder) parts[i];
                    cTabFolder = (CTabFolder) folder.getControl();
                    cTabFolder.setSelectionForeground(color);
                }
            }
        }
    }

    /**
     * Caches the single colour and applies it to every tab folder in every container.
     */
    public void setSelectionBackground(final Color color) {
        this.selBGColor = color;
        CTabFolder cTabFolder = null;
        if (mapContainer == null || mapContainer.size() <= 0) {
            return;
        }
        Iterator iter = mapContainer.keySet().iterator();
        Object key = null;
        TabContainer tabContainer = null;
        TabPart[] parts = null;
        TabFolder folder = null;
        while (iter.hasNext()) {
            key = iter.next();
            tabContainer = (TabContainer) mapContainer.get(key);
            if (tabContainer == null) {
                continue;
            }
            parts = tabContainer.getChildren();
            if (parts == null || parts.length <= 0) {
                continue;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] instanceof TabFolder) {
                    folder = (TabFolder) parts[i];
                    cTabFolder = (CTabFolder) folder.getControl();
                    cTabFolder.setSelectionBackground(color);
                }
            }
        }
    }

    Color[] getSelectionBackgroundColors() {
        return this.selBGColors;
    }

    int[] getSelectionBackgroundColorPercents() {
        return this.selBGColorPercents;
    }

    boolean isSelectionBackgroundVertical() {
        return this.selBGVertical;
    }

    Color getSelectionForeground() {
        return this.selFGColor;
    }

    Color getSelectionBackground() {
        return this.selBGColor;
    }
    
    /**
     * Applies the mode to every registered container; containers added later get it from
     * addTabContainer.
     */
    public void setThemeMode(final int mode) {
        this.themeMode = mode;
        Iterator iter = mapContainer.keySet().iterator();
        TabContainer container;
        Object key;
        while (iter.hasNext()) {
            key = iter.next();
            container = (TabContainer) mapContainer.get(key);
            container.applyThemeMode(mode);
        }
    }

    int getThemeMode() {
        return this.themeMode;
    }

    boolean isDndEnable() {
        return this.dndEnable;
    }

    /**
     * Empties each container, then forgets all of them and clears the active id, so later
     * no-argument calls find no container.
     */
    public void removeAllTabContainer() {
        Iterator iter = mapContainer.keySet().iterator();
        TabContainer container;
        Object key;
        while (iter.hasNext()) {
            key = iter.next();
            container = (TabContainer) mapContainer.get(key);
            container.removeAll();
        }
        mapContainer.clear();
        activeTabContainer = null;
    }
    
    public void setRenderer( final CTabFolderRenderer renderer)
    {
        this.renderer = renderer;
        // HashMap order is not insertion order, so with several containers the one updated is not
        // necessarily the default or the active container.
        Iterator iter = mapContainer.keySet().iterator();
        // only the first container in the map is updated
        if (iter.hasNext()) {
            String key = (String) iter.next();
            TabContainer container = (TabContainer) mapContainer.get(key);
            TabPart[] parts = container.getChildren();
            for( int i=0; i<parts.length; i++ )
            {
                TabPart part = parts[i];
                Control control = part.getControl();
                // Only parts whose control is a CTabFolder take the renderer.
                if( control instanceof CTabFolder )
                {
                    ( (CTabFolder) control ).setRenderer( renderer );
                }
            }
        }
    }
    
    public CTabFolderRenderer getRenderer()
    {
        return this.renderer;
    }
}
