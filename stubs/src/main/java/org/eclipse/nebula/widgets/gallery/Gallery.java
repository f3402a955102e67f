// Stands in for Nebula's Gallery, which no registry serves: a scrolling grid of items (image and
// text) laid out by its group renderer and drawn by its item renderer; a click selects an item (with
// Ctrl, several under SWT.MULTI), a right click selects the item for the menu.
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class Gallery extends Canvas {

	private final List<GalleryItem> groups = new ArrayList<>();
	private final List<GalleryItem> selection = new ArrayList<>();
	private NoGroupRenderer groupRenderer = new NoGroupRenderer();
	private DefaultGalleryItemRenderer itemRenderer = new DefaultGalleryItemRenderer();
	private Map<GalleryItem, Rectangle> cells = Map.of();

	public Gallery(Composite parent, int style) {
		// SWT.VIRTUAL is stripped from the style, so this stub never sends SWT.SetData and shows
		// only items made beforehand. Nebula's Gallery, by contrast, fills virtual items on demand
		// through SetData events.
		super(parent, (style & ~SWT.VIRTUAL) | SWT.DOUBLE_BUFFERED);
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> itemsChanged());
		addListener(SWT.MouseDown, this::mouseDown);
		ScrollBar bar = getVerticalBar();
		if (bar != null) {
			bar.addListener(SWT.Selection, e -> redraw());
		}
	}

	public void setGroupRenderer(NoGroupRenderer groupRenderer) {
		this.groupRenderer = groupRenderer;
		itemsChanged();
	}

	public void setItemRenderer(DefaultGalleryItemRenderer itemRenderer) {
		this.itemRenderer = itemRenderer;
		redraw();
	}

	public GalleryItem[] getSelection() {
		checkWidget();
		return selection.toArray(new GalleryItem[0]);
	}

	/** Takes the item out of the gallery and disposes it. */
	public void remove(GalleryItem item) {
		checkWidget();
		item.dispose();
	}

	void addGroup(GalleryItem group) {
		groups.add(group);
		itemsChanged();
	}

	void removed(GalleryItem item) {
		groups.remove(item);
		selection.remove(item);
		itemsChanged();
	}

	/** Lays the items out again and repaints. */
	void itemsChanged() {
		if (isDisposed()) {
			return;
		}
		int[] height = new int[1];
		cells = groupRenderer.layout(groups, getClientArea().width, height);
		ScrollBar bar = getVerticalBar();
		if (bar != null) {
			int visible = Math.max(1, getClientArea().height);
			bar.setValues(Math.min(bar.getSelection(), Math.max(0, height[0] - visible)), 0, Math.max(height[0], 1),
					Math.min(visible, Math.max(height[0], 1)), 20, visible);
		}
		redraw();
	}

	private int scroll() {
		ScrollBar bar = getVerticalBar();
		return bar == null ? 0 : bar.getSelection();
	}

	private GalleryItem itemAt(int x, int y) {
		for (Map.Entry<GalleryItem, Rectangle> cell : cells.entrySet()) {
			if (cell.getValue().contains(x, y + scroll())) {
				return cell.getKey();
			}
		}
		return null;
	}

	private void mouseDown(Event e) {
		GalleryItem item = itemAt(e.x, e.y);
		boolean toggle = (getStyle() & SWT.MULTI) != 0 && (e.stateMask & SWT.MOD1) != 0 && e.button == 1;
		if (toggle && item != null) {
			if (!selection.remove(item)) {
				selection.add(item);
			}
		} else if (item == null || !selection.contains(item) || e.button == 1) {
			selection.clear();
			if (item != null) {
				selection.add(item);
			}
		}
		redraw();
		Event selected = new Event();
		selected.item = item;
		notifyListeners(SWT.Selection, selected);
	}

	private void paint(GC gc) {
		int offset = scroll();
		for (Map.Entry<GalleryItem, Rectangle> cell : cells.entrySet()) {
			Rectangle r = cell.getValue();
			Rectangle shown = new Rectangle(r.x, r.y - offset, r.width, r.height);
			if (!cell.getKey().isDisposed() && shown.intersects(gc.getClipping())) {
				gc.setForeground(getForeground());
				itemRenderer.draw(gc, cell.getKey(), selection.contains(cell.getKey()), shown);
			}
		}
	}
}
