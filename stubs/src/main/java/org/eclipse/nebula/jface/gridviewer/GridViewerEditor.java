// Part of the stand-in for Nebula's Grid JFace viewers (no registry serves them): places a cell
// editor's control over its cell, and keeps it there when the grid scrolls or resizes.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

class GridViewerEditor extends ColumnViewerEditor {
	private final Grid grid;
	private Control editor;
	private GridItem item;
	private int column;
	private int minimumWidth;
	private final Listener follow = e -> place();

	GridViewerEditor(ColumnViewer viewer, Grid grid, int feature) {
		super(viewer, new ColumnViewerEditorActivationStrategy(viewer), feature);
		this.grid = grid;
		grid.addListener(SWT.Paint, follow);
	}

	protected void setEditor(Control editor, Item item, int column) {
		this.editor = editor;
		this.item = (GridItem) item;
		this.column = column;
		place();
		if (editor != null && !editor.isDisposed()) {
			editor.setVisible(true);
		}
	}

	protected void setLayoutData(CellEditor.LayoutData layoutData) {
		// Only minimumWidth is kept. The layout data's grabHorizontal, alignments and
		// minimumHeight are ignored, so place always gives the editor the cell's full height and
		// at least the cell's width. JFace's own TableViewerEditor instead passes these settings
		// on to its TableEditor.
		minimumWidth = layoutData.minimumWidth;
	}

	protected void updateFocusCell(ViewerCell focusCell, ColumnViewerEditorActivationEvent event) {
		grid.setFocusItem((GridItem) focusCell.getItem());
		grid.setFocusColumn(grid.getColumn(focusCell.getColumnIndex()));
	}

	private void place() {
		if (editor == null || editor.isDisposed() || item == null || item.isDisposed()) {
			return;
		}
		Rectangle cell = item.getBounds(column);
		Rectangle bounds = new Rectangle(cell.x, cell.y, Math.max(cell.width, minimumWidth), cell.height);
		if (!bounds.equals(editor.getBounds())) {
			editor.setBounds(bounds);
		}
	}
}
