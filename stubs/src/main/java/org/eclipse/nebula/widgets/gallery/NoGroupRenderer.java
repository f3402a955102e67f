// Stands in for Nebula Gallery's NoGroupRenderer, which no registry serves: lays the items of the
// gallery's groups out in one grid of equal cells, without group titles.
package org.eclipse.nebula.widgets.gallery;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Rectangle;

public class NoGroupRenderer {

	private int itemWidth = 80;
	private int itemHeight = 80;
	private int minMargin;
	private boolean autoMargin;
	private boolean alwaysExpanded;

	/** The cell of each item shown in a gallery of the given width; the height taken is last. */
	Map<GalleryItem, Rectangle> layout(List<GalleryItem> groups, int width, int[] height) {
		Map<GalleryItem, Rectangle> cells = new LinkedHashMap<>();
		int columns = Math.max(1, (width - minMargin) / (itemWidth + minMargin));
		int margin = autoMargin ? Math.max(minMargin, (width - columns * itemWidth) / (columns + 1)) : minMargin;
		int index = 0;
		for (GalleryItem group : groups) {
			if (!alwaysExpanded && !group.isExpanded()) {
				continue;
			}
			for (GalleryItem item : group.getItems()) {
				int column = index % columns;
				int row = index / columns;
				cells.put(item, new Rectangle(margin + column * (itemWidth + margin), minMargin + row * (itemHeight + minMargin),
						itemWidth, itemHeight));
				index++;
			}
		}
		int rows = (index + columns - 1) / columns;
		height[0] = minMargin + rows * (itemHeight + minMargin);
		return cells;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	public void setMinMargin(int minMargin) {
		this.minMargin = minMargin;
	}

	/** Spreads the room left in a row between the items. */
	public void setAutoMargin(boolean autoMargin) {
		this.autoMargin = autoMargin;
	}

	/** Shows the items of every group, expanded or not. */
	public void setAlwaysExpanded(boolean alwaysExpanded) {
		this.alwaysExpanded = alwaysExpanded;
	}
}
