// Stands in for Nebula's GridTableViewer (no registry serves it): a JFace table viewer over a Grid.
// The constructor with virtual and strategy makes a SWT.VIRTUAL grid (rows filled when shown) and
// gives the cell editing features (ColumnViewerEditor.TABBING_* ..., SWT.NONE for the default).
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class GridTableViewer extends AbstractTableViewer {
	private final Grid grid;
	private final int editorFeature;
	private final GridViewerRow cachedRow = new GridViewerRow(null);
	private boolean autoPreferredHeight;

	public GridTableViewer(Composite parent) {
		this(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	}

	public GridTableViewer(Composite parent, int style) {
		this(new Grid(parent, style), ColumnViewerEditor.DEFAULT);
	}

	public GridTableViewer(Composite parent, int style, boolean virtual, int strategy) {
		this(new Grid(parent, virtual ? style | SWT.VIRTUAL : style), strategy == SWT.NONE ? ColumnViewerEditor.DEFAULT : strategy);
	}

	/**
	 * Private in this stub, while Nebula's GridTableViewer has a public constructor that wraps an
	 * existing Grid.
	 */
	private GridTableViewer(Grid grid, int editorFeature) {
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
		if (autoPreferredHeight && widget instanceof GridItem) {
			GridRowHeight.fitHeight((GridItem) widget);
		}
	}

	protected ViewerRow internalCreateNewRowPart(int style, int rowIndex) {
		GridItem item = rowIndex >= 0 ? new GridItem(grid, style, rowIndex) : new GridItem(grid, style);
		return getViewerRowFromItem(item);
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

	protected int doIndexOf(Item item) {
		return grid.indexOf((GridItem) item);
	}

	protected int doGetItemCount() {
		return grid.getItemCount();
	}

	protected void doSetItemCount(int count) {
		grid.setItemCount(count);
	}

	protected Item[] doGetItems() {
		return grid.getItems();
	}

	protected Widget doGetColumn(int index) {
		return grid.getColumn(index);
	}

	protected Item doGetItem(int index) {
		return grid.getItem(index);
	}

	protected Item[] doGetSelection() {
		return grid.getSelection();
	}

	protected int[] doGetSelectionIndices() {
		return grid.getSelectionIndices();
	}

	protected void doClearAll() {
		for (GridItem item : grid.getItems()) {
			item.clear();
		}
	}

	protected void doResetItem(Item item) {
		((GridItem) item).clear();
	}

	protected void doRemove(int start, int end) {
		GridItem[] items = grid.getItems();
		for (int i = end; i >= start; i--) {
			items[i].dispose();
		}
	}

	protected void doRemoveAll() {
		grid.disposeAllItems();
	}

	protected void doRemove(int[] indices) {
		GridItem[] items = grid.getItems();
		for (int index : indices) {
			items[index].dispose();
		}
	}

	protected void doShowItem(Item item) {
		grid.showItem((GridItem) item);
	}

	protected void doDeselectAll() {
		grid.deselectAll();
	}

	protected void doSetSelection(Item[] items) {
		GridItem[] gridItems = new GridItem[items.length];
		System.arraycopy(items, 0, gridItems, 0, items.length);
		grid.setSelection(gridItems);
	}

	protected void doShowSelection() {
		GridItem[] selection = grid.getSelection();
		if (selection.length > 0) {
			grid.showItem(selection[0]);
		}
	}

	protected void doSetSelection(int[] indices) {
		grid.setSelection(indices);
	}

	protected void doClear(int index) {
		grid.getItem(index).clear();
	}

	protected void doSelect(int[] indices) {
		grid.select(indices);
	}

}
