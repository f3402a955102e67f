// Stands in for Nebula's GridTreeViewer (no registry serves it): a JFace tree viewer over a Grid
// whose tree column (GridColumn.setTree) shows the levels. The constructor with virtual and
// strategy makes a SWT.VIRTUAL grid and gives the cell editing features (SWT.NONE: the default).
package org.eclipse.nebula.jface.gridviewer;

import java.util.List;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class GridTreeViewer extends AbstractTreeViewer {
	private final Grid grid;
	private final int editorFeature;
	private final GridViewerRow cachedRow = new GridViewerRow(null);
	private boolean autoPreferredHeight;

	public GridTreeViewer(Composite parent, int style) {
		this(new Grid(parent, style), ColumnViewerEditor.DEFAULT);
	}

	public GridTreeViewer(Composite parent, int style, boolean virtual, int strategy) {
		this(new Grid(parent, virtual ? style | SWT.VIRTUAL : style), strategy == SWT.NONE ? ColumnViewerEditor.DEFAULT : strategy);
	}

	private GridTreeViewer(Grid grid, int editorFeature) {
		this.grid = grid;
		this.editorFeature = editorFeature;
		hookControl(grid);
	}

	public Grid getGrid() {
		return grid;
	}

	public Control getControl() {
		return grid;
	}

	/** Rows grow to the height their tallest cell needs (several lines). */
	public void setAutoPreferredHeight(boolean autoPreferredHeight) {
		this.autoPreferredHeight = autoPreferredHeight;
	}

	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		super.doUpdateItem(widget, element, fullMap);
		if (autoPreferredHeight && widget instanceof GridItem && !widget.isDisposed()) {
			GridRowHeight.fitHeight((GridItem) widget);
		}
	}

	protected void addTreeListener(Control control, TreeListener listener) {
		((Grid) control).addTreeListener(listener);
	}

	protected Item[] getChildren(Widget widget) {
		if (widget instanceof GridItem) {
			return ((GridItem) widget).getItems();
		}
		return widget == grid ? grid.getRootItems() : null;
	}

	protected boolean getExpanded(Item item) {
		return ((GridItem) item).isExpanded();
	}

	protected int getItemCount(Control control) {
		return ((Grid) control).getRootItemCount();
	}

	protected int getItemCount(Item item) {
		return ((GridItem) item).getItemCount();
	}

	protected Item[] getItems(Item item) {
		return ((GridItem) item).getItems();
	}

	protected Item getParentItem(Item item) {
		return ((GridItem) item).getParentItem();
	}

	protected Item[] getSelection(Control control) {
		return ((Grid) control).getSelection();
	}

	protected Item newItem(Widget parent, int style, int index) {
		if (parent instanceof GridItem) {
			return new GridItem((GridItem) parent, style, index);
		}
		return new GridItem((Grid) parent, style, index);
	}

	protected void removeAll(Control control) {
		((Grid) control).disposeAllItems();
	}

	protected void setExpanded(Item item, boolean expanded) {
		((GridItem) item).setExpanded(expanded);
	}

	protected void setSelection(List<Item> items) {
		grid.setSelection(items.toArray(new GridItem[items.size()]));
	}

	protected void showItem(Item item) {
		grid.showItem((GridItem) item);
	}

	protected ColumnViewerEditor createViewerEditor() {
		return new GridViewerEditor(this, grid, editorFeature);
	}

	protected ViewerRow getViewerRowFromItem(Widget item) {
		cachedRow.setItem((GridItem) item);
		return cachedRow;
	}

	protected Widget getColumnViewerOwner(int columnIndex) {
		if (columnIndex < 0 || (columnIndex > 0 && columnIndex >= grid.getColumnCount())) {
			return null;
		}
		return grid.getColumnCount() == 0 ? grid : grid.getColumn(columnIndex);
	}

	protected Item getItemAt(Point point) {
		return grid.getItem(point);
	}

	protected int doGetColumnCount() {
		return grid.getColumnCount();
	}
}
