// Stands in for Nebula's PShelf, which no registry serves: a stack of item headers of which one is
// open; the open item's body fills the room left between the headers above and below it. Clicking a
// header opens its item and notifies the selection listeners. The items are the PShelfItems of the
// product's part (they register themselves through createItem/removeItem).
package org.eclipse.nebula.widgets.pshelf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class PShelf extends Canvas {

	private final List<PShelfItem> items = new ArrayList<>();
	private AbstractRenderer renderer;
	private PShelfItem selection;
	private PShelfItem hover;
	private int itemHeight;

	public PShelf(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setRenderer(new RedmondShelfRenderer());
		Listener listener = this::handleEvent;
		addListener(SWT.Paint, listener);
		addListener(SWT.Resize, listener);
		addListener(SWT.MouseDown, listener);
		addListener(SWT.MouseMove, listener);
		addListener(SWT.MouseExit, listener);
		addListener(SWT.Dispose, listener);
	}

	private void handleEvent(Event e) {
		switch (e.type) {
		case SWT.Paint:
			paint(e.gc);
			break;
		case SWT.Resize:
			onResize();
			break;
		case SWT.MouseDown:
			if (e.button == 1) {
				PShelfItem item = getItem(e.x, e.y);
				if (item != null && item != selection) {
					openItem(item);
				}
			}
			break;
		case SWT.MouseMove:
			setHover(getItem(e.x, e.y));
			break;
		case SWT.MouseExit:
			setHover(null);
			break;
		case SWT.Dispose:
			for (PShelfItem item : getItems()) {
				item.dispose();
			}
			renderer.dispose();
			break;
		default:
			break;
		}
	}

	public void setRenderer(AbstractRenderer renderer) {
		checkWidget();
		if (this.renderer != null) {
			this.renderer.dispose();
		}
		this.renderer = renderer;
		renderer.initialize(this);
		computeItemHeight();
		onResize();
		redraw();
	}

	public AbstractRenderer getRenderer() {
		return renderer;
	}

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		addTypedListener(listener, SWT.Selection, SWT.DefaultSelection);
	}

	public void removeSelectionListener(SelectionListener listener) {
		checkWidget();
		removeTypedListener(SWT.Selection, listener);
		removeTypedListener(SWT.DefaultSelection, listener);
	}

	public PShelfItem[] getItems() {
		checkWidget();
		return items.toArray(new PShelfItem[0]);
	}

	public PShelfItem getSelection() {
		checkWidget();
		return selection;
	}

	/** Opens the given item without notifying the selection listeners. */
	public void setSelection(PShelfItem item) {
		checkWidget();
		if (item != null && !items.contains(item)) {
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		}
		selection = item;
		onResize();
		redraw();
	}

	/** Opens the item after the open one, gives its body the focus and notifies the listeners. */
	public void openNext() {
		int index = items.indexOf(selection);
		if (index >= 0 && index < items.size() - 1) {
			openItem(items.get(index + 1));
		}
	}

	/** Opens the item before the open one, gives its body the focus and notifies the listeners. */
	public void openPrevious() {
		int index = items.indexOf(selection);
		if (index > 0) {
			openItem(items.get(index - 1));
		}
	}

	/** True when the item stands right after the open one. */
	public boolean isItemAfterSelecedItem(PShelfItem item) {
		int index = items.indexOf(selection);
		return index >= 0 && items.indexOf(item) == index + 1;
	}

	private void openItem(PShelfItem item) {
		setSelection(item);
		item.getBodyParent().setFocus();
		Event event = new Event();
		event.item = item;
		notifyListeners(SWT.Selection, event);
	}

	void createItem(PShelfItem item, int index) {
		Composite body = item.getBodyParent();
		body.setLayout(new FillLayout());
		if (index < 0 || index > items.size()) {
			items.add(item);
		} else {
			items.add(index, item);
		}
		if (selection == null) {
			selection = item;
		}
		computeItemHeight();
		onResize();
		redraw();
	}

	void removeItem(PShelfItem item) {
		int index = items.indexOf(item);
		if (index < 0) {
			return;
		}
		items.remove(index);
		if (hover == item) {
			hover = null;
		}
		if (selection == item) {
			selection = items.isEmpty() ? null : items.get(Math.min(index, items.size() - 1));
		}
		onResize();
		redraw();
	}

	/** Measures the header height: the tallest header the renderer asks for. */
	void computeItemHeight() {
		if (renderer == null || isDisposed()) {
			return;
		}
		GC gc = new GC(this);
		try {
			int height = 0;
			int width = Math.max(getClientArea().width, 1);
			for (PShelfItem item : items) {
				Point size = renderer.computeSize(gc, width, SWT.DEFAULT, item);
				height = Math.max(height, size.y);
			}
			itemHeight = height;
		} finally {
			gc.dispose();
		}
	}

	/** Places the open item's body between the headers and hides the other bodies. */
	void onResize() {
		if (isDisposed()) {
			return;
		}
		Rectangle area = getClientArea();
		int open = items.indexOf(selection);
		int bodyTop = area.y + (open + 1) * itemHeight;
		int bodyHeight = Math.max(0, area.height - items.size() * itemHeight);
		for (PShelfItem item : items) {
			Composite body = item.getBodyParent();
			if (item == selection) {
				body.setBounds(area.x, bodyTop, area.width, bodyHeight);
				body.setVisible(true);
			} else {
				body.setVisible(false);
			}
		}
	}

	private Rectangle getHeaderBounds(int index) {
		Rectangle area = getClientArea();
		int open = items.indexOf(selection);
		int y = area.y + index * itemHeight;
		if (open >= 0 && index > open) {
			y += Math.max(0, area.height - items.size() * itemHeight);
		}
		return new Rectangle(area.x, y, area.width, itemHeight);
	}

	private PShelfItem getItem(int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			if (getHeaderBounds(i).contains(x, y)) {
				return items.get(i);
			}
		}
		return null;
	}

	private void setHover(PShelfItem item) {
		if (hover != item) {
			hover = item;
			redraw();
		}
	}

	private void paint(GC gc) {
		for (int i = 0; i < items.size(); i++) {
			PShelfItem item = items.get(i);
			renderer.setBounds(getHeaderBounds(i));
			renderer.setSelected(item == selection);
			renderer.setHover(item == hover);
			renderer.paint(gc, item);
		}
	}
}
