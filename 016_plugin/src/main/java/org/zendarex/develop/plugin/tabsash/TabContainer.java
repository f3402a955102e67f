/*
 * Keeps the folders of one container in a binary tree of Node objects: a leaf holds a TabFolder,
 * and a split holds two nodes, the share of space its first node gets and the sash between them.
 * add splits the node of a relative folder, remove lets the sibling take its parent split's place,
 * and layout divides the composite's client area down the tree, so every change ends with a layout
 * call. Dragging a sash changes only its own split's ratio before laying out again. The folders
 * list keeps add order apart from the tree.
 */
package org.zendarex.develop.plugin.tabsash;

import java.util.ArrayList;

import org.zendarex.develop.plugin.tabsash.misc.ILayoutContainer;
import org.zendarex.develop.plugin.tabsash.misc.ITabConstants;
import org.zendarex.develop.plugin.tabsash.misc.Sashes;
import org.zendarex.develop.plugin.theme.tab.DosomeTabFolderRenderer;
import org.zendarex.develop.plugin.theme.tab.DosomeTabFolderRenderer2;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

/**
 * One named arrangement of tab folders in a TabComposite: the folders are split left/right or
 * top/bottom by sashes the user can drag. Only the active container of a composite is shown.
 * A tab selected in any of its folders becomes the selected item, and the composite's selection
 * listeners hear of it.
 */
public class TabContainer implements ILayoutContainer {
	/**
	 * Pixels each sash takes; a split's ratio is applied to its size minus this width.
	 */
	private static final int SASH_WIDTH = 3;

	/** The tab items of this container, in the order they were added. */
	public ArrayList<TabItem> itemList = new ArrayList<TabItem>();
	/** The tab item selected last. */
	public TabItem selectedItem;

	private final String id;
	/**
	 * Parent of every folder control and sash; its client area is what the root fills.
	 */
	private final TabComposite tabComposite;
	/**
	 * Add order, with replace swapping in place; this can differ from the on-screen order, which
	 * only the tree holds.
	 */
	private final ArrayList<TabFolder> folders = new ArrayList<TabFolder>();
	/**
	 * Null while the container holds no folder.
	 */
	private Node root;
	/**
	 * Starts true; while false, layout does nothing, and new folders and sashes are created
	 * hidden.
	 */
	private boolean active = true;

	/**
	 * Registered on the composite in the constructor, so every resize reaches layout(), which
	 * returns at once for an inactive container.
	 */
	private final Listener resizeListener = new Listener() {
		public void handleEvent(Event event) {
			layout();
		}
	};

	/**
	 * Added to each folder's CTabFolder by add and replace.
	 */
	private final Listener selectionListener = new Listener() {
		public void handleEvent(Event event) {
			// Only tabs carrying a TabItem as data count; other selections are ignored.
			if (event.item instanceof CTabItem && event.item.getData() instanceof TabItem) {
				selectedItem = (TabItem) event.item.getData();
				// A new event names the composite as the widget, so listeners see the composite as
				// the source, with the CTabItem as item and the TabItem as data.
				Event e = new Event();
				e.widget = tabComposite;
				e.item = event.item;
				e.data = selectedItem;
				SelectionEvent selectionEvent = new SelectionEvent(e);
				// Iterates a copy, so a listener may add or remove listeners while it is being
				// called. Only widgetSelected is called.
				for (SelectionListener listener : new ArrayList<SelectionListener>(tabComposite.getSelectionListeners())) {
					listener.widgetSelected(selectionEvent);
				}
			}
		}
	};

	/** A leaf holds a folder; a split holds two nodes beside (left/right) or above each other. */
	private static class Node {
		/**
		 * Set only on leaves.
		 */
		TabFolder folder;
		/**
		 * first is the left or top node; parent is null only for the root.
		 */
		Node first, second, parent;
		/**
		 * True when first and second lie side by side, which needs a vertical sash.
		 */
		boolean vertical;
		/**
		 * First node's share, 0 to 1, of the size left after the sash.
		 */
		float ratio;
		/**
		 * Set only on splits.
		 */
		Sash sash;
	}

	public TabContainer(String id, TabComposite tabComposite) {
		this.id = id;
		this.tabComposite = tabComposite;
		tabComposite.addListener(SWT.Resize, resizeListener);
	}

	public String getID() {
		return id;
	}

	/**
	 * With no folder yet, findBottomRight gives null and the folder fills the container; otherwise
	 * it goes to the right of the bottom-right folder, taking half of that folder's space. Leaves
	 * only ever hold TabFolders, so the cast holds.
	 */
	public void add(TabFolder folder) {
		TabFolder relative = (TabFolder) findBottomRight();
		add(folder, ITabConstants.RIGHT, 0.5f, relative);
	}

	/**
	 * Adds folder beside relative (relationship: ITabConstants LEFT, RIGHT, TOP or BOTTOM), where it
	 * takes ratio of relative's space; without a relative it fills the container.
	 */
	public void add(TabFolder folder, int relationship, float ratio, TabFolder relative) {
		// The control must exist before the selection listener is added and before layout sizes
		// it.
		folder.createControl(tabComposite);
		folder.setContainer(this);
		folders.add(folder);
		CTabFolder cTabFolder = (CTabFolder) folder.getControl();
		if (cTabFolder != null) {
			cTabFolder.addListener(SWT.Selection, selectionListener);
		}
		Node leaf = new Node();
		leaf.folder = folder;
		// A relative that is null or not in this tree falls back: the first folder becomes the
		// root, and any later one splits the root, so it sits beside everything else.
		Node at = relative == null ? null : find(root, relative);
		if (at == null) {
			if (root == null) {
				root = leaf;
			} else {
				at = root;
			}
		}
		if (at != null) {
			Node split = new Node();
			split.vertical = relationship == ITabConstants.LEFT || relationship == ITabConstants.RIGHT;
			boolean newFirst = relationship == ITabConstants.LEFT || relationship == ITabConstants.TOP;
			split.first = newFirst ? leaf : at;
			split.second = newFirst ? at : leaf;
			// ratio is the new folder's share, but split.ratio belongs to the first node. For
			// add(f, RIGHT, 0.3f, r): first = r, second = f, split.ratio = 0.7, so f gets 30%.
			split.ratio = newFirst ? ratio : 1 - ratio;
			// Must run before the parents are set below, because replaceNode reads at.parent to
			// hook the split into at's old place; afterwards at.parent becomes the split.
			replaceNode(at, split);
			split.first.parent = split;
			split.second.parent = split;
			// The sash is made only after the split is linked in, because its drag listener
			// computes the split's area through the parent chain.
			split.sash = createSash(split);
		}
		folder.setVisible(active);
		layout();
	}

	private Sash createSash(final Node split) {
		// A split laid out left and right needs a vertical sash between its nodes.
		final Sash sash = new Sash(tabComposite, split.vertical ? SWT.VERTICAL : SWT.HORIZONTAL);
		sash.setVisible(active);
		sash.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Rectangle area = bounds(split);
				if (area == null) {
					return;
				}
				// The position is measured from the split's own area, taken from the sashes that
				// are actually placed. For example, with width 403 at x 0 and event.x 100, the
				// ratio is 100 / 400 = 0.25, and layout then gives the first node 100 pixels.
				int size = split.vertical ? area.width : area.height;
				int pos = split.vertical ? event.x - area.x : event.y - area.y;
				// With no room beyond the sash, the divisor would be zero or negative, so the drag
				// is ignored. The ratio is clamped to 0.05–0.95, so neither side can be dragged
				// away completely.
				if (size > SASH_WIDTH) {
					split.ratio = Math.max(0.05f, Math.min(0.95f, (float) pos / (size - SASH_WIDTH)));
					layout();
				}
			}
		});
		return sash;
	}

	/**
	 * Puts replacement into old's slot in its parent, or at the root. old.parent is left
	 * unchanged.
	 */
	private void replaceNode(Node old, Node replacement) {
		Node parent = old.parent;
		replacement.parent = parent;
		if (parent == null) {
			root = replacement;
		} else if (parent.first == old) {
			parent.first = replacement;
		} else {
			parent.second = replacement;
		}
	}

	/**
	 * Depth-first search, first node before second, matching by identity; gives null when part is
	 * not in the tree.
	 */
	private Node find(Node node, TabPart part) {
		if (node == null) {
			return null;
		}
		if (node.folder == part) {
			return node;
		}
		Node found = find(node.first, part);
		return found != null ? found : find(node.second, part);
	}

	/** Lays the folders and sashes out in the composite's client area. */
	public void layout() {
		// activate lays out again, so sizes skipped while inactive are caught up.
		if (active && root != null && !tabComposite.isDisposed()) {
			layout(root, tabComposite.getClientArea());
		}
	}

	private void layout(Node node, Rectangle area) {
		if (node.folder != null) {
			node.folder.setBounds(area);
			return;
		}
		int size = node.vertical ? area.width : area.height;
		// Width 403 at ratio 0.25 gives first 100, the sash at x + 100, and second 300 from x +
		// 103. The max(0, …) guards keep sizes non-negative when the area is narrower than the
		// sash.
		int firstSize = Math.max(0, Math.round((size - SASH_WIDTH) * node.ratio));
		int secondSize = Math.max(0, size - SASH_WIDTH - firstSize);
		if (node.vertical) {
			layout(node.first, new Rectangle(area.x, area.y, firstSize, area.height));
			node.sash.setBounds(area.x + firstSize, area.y, SASH_WIDTH, area.height);
			layout(node.second, new Rectangle(area.x + firstSize + SASH_WIDTH, area.y, secondSize, area.height));
		} else {
			layout(node.first, new Rectangle(area.x, area.y, area.width, firstSize));
			node.sash.setBounds(area.x, area.y + firstSize, area.width, SASH_WIDTH);
			layout(node.second, new Rectangle(area.x, area.y + firstSize + SASH_WIDTH, area.width, secondSize));
		}
	}

	/** The area a node takes in the composite, from the sashes above it. */
	private Rectangle bounds(Node node) {
		// The root owns the whole client area; every other node takes the part of its parent's
		// area on its side of the parent's sash.
		if (node.parent == null) {
			return tabComposite.getClientArea();
		}
		Rectangle area = bounds(node.parent);
		Rectangle sash = node.parent.sash.getBounds();
		boolean first = node.parent.first == node;
		if (node.parent.vertical) {
			return first ? new Rectangle(area.x, area.y, sash.x - area.x, area.height)
					: new Rectangle(sash.x + SASH_WIDTH, area.y, area.x + area.width - sash.x - SASH_WIDTH, area.height);
		}
		return first ? new Rectangle(area.x, area.y, area.width, sash.y - area.y)
				: new Rectangle(area.x, sash.y + SASH_WIDTH, area.width, area.y + area.height - sash.y - SASH_WIDTH);
	}

	/**
	 * Shows the tree first, because layout returns without doing anything while inactive.
	 */
	public void activate() {
		active = true;
		setVisible(root, true);
		layout();
	}

	/**
	 * Only hides; nothing is laid out until the next activate.
	 */
	public void deactivate() {
		active = false;
		setVisible(root, false);
	}

	private void setVisible(Node node, boolean visible) {
		if (node == null) {
			return;
		}
		if (node.folder != null) {
			node.folder.setVisible(visible);
		} else {
			node.sash.setVisible(visible);
			setVisible(node.first, visible);
			setVisible(node.second, visible);
		}
	}

	/** Gives every folder the tab renderer of a theme mode (-1: the plain CTabFolder look). */
	public void applyThemeMode(int mode) {
		// Null or disposed folder controls are skipped.
		for (TabFolder folder : folders) {
			CTabFolder cTabFolder = (CTabFolder) folder.getControl();
			if (cTabFolder == null || cTabFolder.isDisposed()) {
				continue;
			}
			// Mode 2 and mode 4 pass the same type, 2, to the renderer; mode 4 differs only by
			// using the subclass with the body margin enabled.
			if (mode == 4) {
				DosomeTabFolderRenderer2 renderer = new DosomeTabFolderRenderer2(cTabFolder, 2);
				renderer.setEnableMargin(true);
				cTabFolder.setRenderer(renderer);
			} else if (mode != -1) {
				cTabFolder.setRenderer(new DosomeTabFolderRenderer(cTabFolder, mode));
			} else {
				cTabFolder.setRenderer(null);
			}
		}
	}

	/**
	 * Following first nodes reaches the leftmost or topmost folder; gives null for an empty tree.
	 */
	public TabPart findTopLeft() {
		Node node = root;
		while (node != null && node.folder == null) {
			node = node.first;
		}
		return node == null ? null : node.folder;
	}

	/**
	 * Following second nodes reaches the rightmost or bottommost folder; add uses it as the
	 * default relative.
	 */
	public TabPart findBottomRight() {
		Node node = root;
		while (node != null && node.folder == null) {
			node = node.second;
		}
		return node == null ? null : node.folder;
	}

	/**
	 * First in add order, not necessarily the first on screen.
	 */
	public TabFolder getFirstTabFolder() {
		return folders.isEmpty() ? null : folders.get(0);
	}

	/**
	 * A new array, so callers may remove parts while looping over it.
	 */
	public TabPart[] getChildren() {
		return folders.toArray(new TabPart[folders.size()]);
	}

	public int getChildrenSize() {
		return folders.size();
	}

	/** The folder the user works in now: its selected tab is the container's selected item. */
	public void setActiveFolder(TabFolder folder) {
		// A folder with no selected tab leaves the previous selection in place.
		if (folder.getSelectedTabItem() != null) {
			selectedItem = folder.getSelectedTabItem();
		}
	}

	/**
	 * Drops the item and clears the selection if that item was selected.
	 */
	public void itemDisposed(TabItem item) {
		itemList.remove(item);
		if (selectedItem == item) {
			selectedItem = null;
		}
	}

	public void remove(TabFolder folder) {
		remove((TabPart) folder);
	}

	/** Takes a folder out of the layout and disposes it; its neighbour takes its space. */
	public void remove(TabPart part) {
		// Parts not in the tree are ignored.
		Node leaf = find(root, part);
		if (leaf == null) {
			return;
		}
		folders.remove(part);
		Node parent = leaf.parent;
		if (parent == null) {
			root = null;
		} else {
			// The sibling takes the parent split's place and, after layout, its whole area; the
			// split's sash goes with it.
			replaceNode(parent, parent.first == leaf ? parent.second : parent.first);
			parent.sash.dispose();
		}
		// The container link is cleared before the part is disposed.
		part.setContainer(null);
		part.dispose();
		layout();
	}

	public void removeAll() {
		// Loops over a copy, because remove changes the folders list.
		for (TabFolder folder : new ArrayList<TabFolder>(folders)) {
			remove(folder);
		}
		itemList.clear();
		selectedItem = null;
	}

	public boolean allowsAdd(TabPart part) {
		return part instanceof TabFolder;
	}

	/**
	 * child must be a TabFolder, as allowsAdd checks; any other part fails the cast.
	 */
	public void add(TabPart child) {
		add((TabFolder) child);
	}

	/** Puts newPart where oldPart was, and disposes oldPart. */
	public void replace(TabPart oldPart, TabPart newPart) {
		Node leaf = find(root, oldPart);
		// Does nothing when oldPart is not in the tree or newPart is not a folder.
		if (leaf == null || !(newPart instanceof TabFolder)) {
			return;
		}
		TabFolder folder = (TabFolder) newPart;
		folder.createControl(tabComposite);
		folder.setContainer(this);
		CTabFolder cTabFolder = (CTabFolder) folder.getControl();
		if (cTabFolder != null) {
			cTabFolder.addListener(SWT.Selection, selectionListener);
		}
		// The new folder keeps the old one's index, and reusing the leaf keeps the ratios and
		// sashes around it unchanged.
		folders.set(folders.indexOf(oldPart), folder);
		leaf.folder = folder;
		oldPart.setContainer(null);
		oldPart.dispose();
		layout();
	}

	/** The sashes bordering part on each side (null where the container's edge is). */
	public void findSashes(TabPart part, Sashes sashes) {
		Node node = find(root, part);
		// Walks from the leaf up to the root. Only empty slots are filled, so the nearest sash on
		// each side wins. An unknown part leaves sashes unchanged. As the first node of a vertical
		// split, the part has the sash on its right.
		for (Node child = node; child != null && child.parent != null; child = child.parent) {
			Node split = child.parent;
			boolean first = split.first == child;
			if (split.vertical) {
				if (first && sashes.right == null) {
					sashes.right = split.sash;
				} else if (!first && sashes.left == null) {
					sashes.left = split.sash;
				}
			} else if (first && sashes.bottom == null) {
				sashes.bottom = split.sash;
			} else if (!first && sashes.top == null) {
				sashes.top = split.sash;
			}
		}
	}

	public boolean allowsAutoFocus() {
		return true;
	}

	/**
	 * Lays out the whole tree, whichever child changed.
	 */
	public void resizeChild(TabPart child) {
		layout();
	}
}
