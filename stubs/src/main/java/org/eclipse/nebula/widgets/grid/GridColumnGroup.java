// Stands in for Nebula Grid's GridColumnGroup, which no registry serves: a header over several
// columns. With SWT.TOGGLE its header has an expand toggle; collapsed, only its first column shows.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.grid.internal.DefaultColumnGroupHeaderRenderer;
import org.eclipse.swt.widgets.Item;

public class GridColumnGroup extends Item {
	private final Grid parent;
	private final List<GridColumn> columns = new ArrayList<GridColumn>();
	private GridHeaderRenderer headerRenderer = new DefaultColumnGroupHeaderRenderer();
	private boolean expanded = true;

	public GridColumnGroup(Grid parent, int style) {
		super(parent, style);
		this.parent = parent;
		headerRenderer.setDisplay(getDisplay());
		parent.newColumnGroup(this);
	}

	public Grid getParent() {
		return parent;
	}

	public GridColumn[] getColumns() {
		return columns.toArray(new GridColumn[columns.size()]);
	}

	void add(GridColumn column) {
		columns.add(column);
	}

	void remove(GridColumn column) {
		columns.remove(column);
	}

	public boolean getExpanded() {
		return expanded;
	}

	/**
	 * Unlike Nebula's setExpanded, this one makes no checkWidget call, so it does not throw on a
	 * disposed group.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		parent.columnsChanged();
	}

	public GridHeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public void setHeaderRenderer(GridHeaderRenderer renderer) {
		renderer.setDisplay(getDisplay());
		headerRenderer = renderer;
		parent.columnsChanged();
	}

	public void setText(String text) {
		super.setText(text);
		parent.redraw();
	}

	public void dispose() {
		if (!isDisposed()) {
			for (GridColumn column : getColumns()) {
				column.dispose();
			}
			parent.removeColumnGroup(this);
		}
		super.dispose();
	}
}
