// Stands in for Nebula Grid's GridColumn, which no registry serves: a column of a Grid, with its
// header and cell renderers, width, alignment, sort arrow, visibility, and whether the user may
// move or resize it. Dragging its header edge sends SWT.Resize, moving it SWT.Move, clicking its
// header SWT.Selection.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.nebula.widgets.grid.internal.DefaultCellRenderer;
import org.eclipse.nebula.widgets.grid.internal.DefaultColumnHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TypedListener;

public class GridColumn extends Item {
	private final Grid parent;
	private final GridColumnGroup group;
	private GridHeaderRenderer headerRenderer = new DefaultColumnHeaderRenderer();
	private GridCellRenderer cellRenderer = new DefaultCellRenderer();
	private int width = 10;
	private int sort = SWT.NONE;
	private boolean visible = true;
	private boolean moveable;
	private boolean resizeable = true;
	private boolean wordWrap;

	public GridColumn(Grid parent, int style) {
		this(parent, style, -1);
	}

	/** A column at index (-1: last). */
	public GridColumn(Grid parent, int style, int index) {
		super(parent, style);
		this.parent = parent;
		this.group = null;
		init(style);
		parent.newColumn(this, index);
	}

	/** A column of a column group, after the group's other columns. */
	public GridColumn(GridColumnGroup group, int style) {
		super(group.getParent(), style);
		this.parent = group.getParent();
		this.group = group;
		init(style);
		parent.newColumn(this, parent.columnIndexAfterGroup(group));
		group.add(this);
	}

	private void init(int style) {
		headerRenderer.setDisplay(getDisplay());
		cellRenderer.setDisplay(getDisplay());
		cellRenderer.setAlignment(style & (SWT.LEFT | SWT.CENTER | SWT.RIGHT));
	}

	public Grid getParent() {
		return parent;
	}

	public GridColumnGroup getColumnGroup() {
		return group;
	}

	public int getWidth() {
		return width;
	}

	/** Sets the width; like a change made from code on a Table column, no event is sent. */
	public void setWidth(int width) {
		checkWidget();
		this.width = Math.max(0, width);
		parent.columnsChanged();
	}

	/** Makes the column as wide as its header and its widest cell. */
	public void pack() {
		checkWidget();
		GC gc = new GC(parent);
		try {
			gc.setFont(parent.getFont());
			int w = headerRenderer.computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, this).x;
			int index = parent.indexOf(this);
			cellRenderer.setColumn(index);
			for (GridItem item : parent.getItems()) {
				w = Math.max(w, cellRenderer.computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, item).x);
			}
			setWidth(w);
		} finally {
			gc.dispose();
		}
	}

	public int getAlignment() {
		return cellRenderer.getAlignment();
	}

	/**
	 * Unlike Nebula, this setter and the others below it, except setWidth, skip checkWidget(), so
	 * a disposed column raises no SWT error here.
	 */
	public void setAlignment(int alignment) {
		cellRenderer.setAlignment(alignment);
		parent.redraw();
	}

	/** SWT.UP, SWT.DOWN or SWT.NONE: the sort arrow its header shows. */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
		parent.redraw();
	}

	public boolean getVisible() {
		return visible;
	}

	/** Visible, and not hidden by a collapsed group. */
	public boolean isVisible() {
		return visible && (group == null || group.getExpanded() || group.getColumns()[0] == this);
	}

	/**
	 * Sends no SWT.Show or SWT.Hide, which Nebula sends to the column's listeners when its
	 * visibility changes.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		parent.columnsChanged();
	}

	public boolean getMoveable() {
		return moveable;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	public boolean getResizeable() {
		return resizeable;
	}

	public void setResizeable(boolean resizeable) {
		this.resizeable = resizeable;
	}

	public boolean isTree() {
		return cellRenderer.isTree();
	}

	/** Makes this the column that shows the tree. */
	public void setTree(boolean tree) {
		cellRenderer.setTree(tree);
		parent.redraw();
	}

	public boolean getWordWrap() {
		return wordWrap;
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
		parent.redraw();
	}

	public GridHeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public void setHeaderRenderer(GridHeaderRenderer renderer) {
		renderer.setDisplay(getDisplay());
		headerRenderer = renderer;
		parent.columnsChanged();
	}

	public GridCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public void setCellRenderer(GridCellRenderer renderer) {
		renderer.setDisplay(getDisplay());
		renderer.setAlignment(cellRenderer.getAlignment());
		renderer.setTree(cellRenderer.isTree());
		cellRenderer = renderer;
		parent.redraw();
	}

	public void setText(String text) {
		super.setText(text);
		parent.columnsChanged();
	}

	public void addControlListener(ControlListener listener) {
		TypedListener typed = new TypedListener(listener);
		addListener(SWT.Resize, typed);
		addListener(SWT.Move, typed);
	}

	public void removeControlListener(ControlListener listener) {
		removeListener(SWT.Resize, listener);
		removeListener(SWT.Move, listener);
	}

	public void addSelectionListener(SelectionListener listener) {
		TypedListener typed = new TypedListener(listener);
		addListener(SWT.Selection, typed);
		addListener(SWT.DefaultSelection, typed);
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
		removeListener(SWT.DefaultSelection, listener);
	}

	public void dispose() {
		if (!isDisposed()) {
			parent.removeColumn(this);
			if (group != null) {
				group.remove(this);
			}
		}
		super.dispose();
	}
}
