// Stands in for Nebula Gallery's GalleryItem, which no registry serves: a group of a gallery (made
// on the gallery) or an item of a group (made on the group), with text, image and data.
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;

public class GalleryItem extends Item {

	private final Gallery gallery;
	private final GalleryItem parentItem;
	private final List<GalleryItem> items = new ArrayList<>();
	private boolean expanded;

	/** A group. */
	public GalleryItem(Gallery parent, int style) {
		super(parent, style);
		gallery = parent;
		parentItem = null;
		parent.addGroup(this);
	}

	/** An item of the group. */
	public GalleryItem(GalleryItem parent, int style) {
		super(parent.gallery, style);
		gallery = parent.gallery;
		parentItem = parent;
		parent.items.add(this);
		gallery.itemsChanged();
	}

	List<GalleryItem> getItems() {
		return items;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		gallery.itemsChanged();
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		gallery.redraw();
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		gallery.redraw();
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		for (GalleryItem item : new ArrayList<>(items)) {
			item.dispose();
		}
		if (parentItem != null) {
			parentItem.items.remove(this);
		}
		gallery.removed(this);
		super.dispose();
	}
}
