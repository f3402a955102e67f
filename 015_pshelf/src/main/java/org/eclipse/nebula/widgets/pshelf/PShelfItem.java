/*
 * A shelf entry whose body is a tree viewer inside its own composite, created under the shelf and
 * registered with it during construction. Arrow keys at the tree's edges call the shelf's openNext
 * or openPrevious. The image and text setters tell the shelf to recompute, resize or redraw, and
 * dispose unregisters the entry before disposing its body.
 */
package org.eclipse.nebula.widgets.pshelf;

import com.zalralix.lib.themes.McThemeManager;
import com.zalralix.lib.themes.MiTheme;
import com.zalralix.ui.tree.TreeUtil;
import com.zalralix.util.MiOpt;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class PShelfItem extends Item {
	private TreeViewer treeViewer;
	private Composite bodyParent;
	private PShelf parent;
	private String idName;

	public PShelfItem(PShelf parent, int style, int index) {
		super(parent, style, index);
		// Accepts 0 through the current item count inclusive; any other index raises
		// ERROR_INVALID_RANGE.
		if (index < 0 || index > parent.getItems().length) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		construct(parent, index);
	}

	public PShelfItem(PShelf parent, int style) {
		super(parent, style);
		// Passes -1 as the index to construct, which hands it on to createItem.
		construct(parent, -1);
	}

	private void construct(PShelf parent, int index) {
		this.parent = parent;
		// Each entry owns a separate composite holding its tree; getBodyParent exposes it to the
		// shelf and dispose releases it.
		this.bodyParent = new Composite(parent, SWT.NONE);
		// style 0x10012: multi selection with full row selection
		this.treeViewer = new TreeViewer(bodyParent, 65554){
			@Override
			public void addSelectionChangedListener(
					final ISelectionChangedListener listener) {
				super.addSelectionChangedListener(listener);
			}

			@Override
			protected void fireSelectionChanged(SelectionChangedEvent event) {
				super.fireSelectionChanged(event);
			}
			
		};
		parent.createItem(this, index);
		final Tree tree = this.treeViewer.getTree();
		tree.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// Down moves on only when the last selected row ends the tree as isLast defines
				// it. Up moves back only when the first selected row is the tree's first top-level
				// item.
				if (tree.getSelectionCount() > 0) {
					// There might be multiple elements selected due to Ctrl-* !!!
					TreeItem[] selection = tree.getSelection();
					if (event.keyCode == SWT.ARROW_DOWN) {
						TreeItem lastItem = selection[selection.length-1];
						if(isLast(lastItem)) {
							PShelfItem.this.parent.openNext();
						}							
					}
					if (event.keyCode == SWT.ARROW_UP) {
						TreeItem firstItem = selection[0];
						if(isFirst(firstItem)) {
							PShelfItem.this.parent.openPrevious();
						}
					}
				}
			}
		});
		MiTheme.MiMenuTheme menuTheme = McThemeManager.getInstance().getCurrentTheme().getMenu();
		// A row height defined by the theme overrides the tree's default; without one the tree
		// keeps its own.
		MiOpt<Integer> customTreeItemHeight = menuTheme.getTreeItemHeight();
		if (customTreeItemHeight.isDefined()) {
			TreeUtil.setTreeItemHeight(tree, customTreeItemHeight.get());
		}
	}

	/**
	 * True only when the item is collapsed and it and each ancestor are the last child at their
	 * level. Example: a collapsed last child of the last top-level node counts as last, but the
	 * same child under the second of three top-level nodes does not.
	 */
	private boolean isLast(TreeItem treeItem) {
		// Additional nodes may not be visible, so check all parent items as well.
		TreeItem item = treeItem;
		if (treeItem.getExpanded()) { // in case the item is expanded, we must not move to the next shelf item
			return false;
		}
		while (true) {
			TreeItem parentItem = item.getParentItem();
			if (parentItem == null) {
				Tree tree = item.getParent();
				if (tree.indexOf(item) == tree.getItemCount()-1) {
					return true;
				}
				return false;
			}
			// item is not the last child of the parent item
			if (parentItem.indexOf(item) < parentItem.getItemCount()-1) {
				return false;
			}
			item = parentItem;
		}
	}
	
	/**
	 * Only the first top-level item counts, so nested items, even first children, never trigger
	 * openPrevious.
	 */
	private boolean isFirst(TreeItem treeItem) {
		if (treeItem.getParentItem() == null && treeItem.getParent().indexOf(treeItem)==0) {
			return true;
		}
		return false;
	}


	public TreeViewer getTreeViewer() {
		checkWidget();
		return treeViewer;
	}

	/**
	 * Returns the tree itself, not the wrapping composite from getBodyParent.
	 */
	public Composite getBody() {
		checkWidget();
		return treeViewer.getTree();
	}
	
	public String getIdName() {
		return idName;
	}

	Composite getBodyParent() {
		return bodyParent;
	}

	@Override
	public void dispose() {
		// The shelf forgets the item first, then its body composite is disposed together with the
		// tree inside it, and then the item itself.
		checkWidget();
		parent.removeItem(this);
		bodyParent.dispose();
		super.dispose();
	}

	@Override
	public void setImage(Image image) {
		// The call is ignored when the theme hides shelf icons, which leaves any earlier image in
		// place. Otherwise the item height is recomputed, because the renderer's sizing depends on
		// the image height.
		MiTheme.MiMenuTheme menuTheme = McThemeManager.getInstance().getCurrentTheme().getMenu();
		if(menuTheme.showShelfIcons()){
			super.setImage(image);
			parent.computeItemHeight();
			parent.onResize();
			parent.redraw();
		}
	}

	@Override
	public void setText(String string) {
		super.setText(string);
		parent.redraw();
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}
}
