// Stands in for Nebula Grid's GridCellRenderer, which no registry serves: paints the cell of one
// column (getColumn(), its model index) for the GridItem handed to paint.
package org.eclipse.nebula.widgets.grid;

public abstract class GridCellRenderer extends AbstractRenderer {
	private int column;
	private int alignment;
	private boolean tree;
	private boolean cellFocus;
	private boolean cellSelected;

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** Whether this column shows the tree (indent and expand toggle). */
	public boolean isTree() {
		return tree;
	}

	public void setTree(boolean tree) {
		this.tree = tree;
	}

	public boolean isCellFocus() {
		return cellFocus;
	}

	public void setCellFocus(boolean cellFocus) {
		this.cellFocus = cellFocus;
	}

	public boolean isCellSelected() {
		return cellSelected;
	}

	public void setCellSelected(boolean cellSelected) {
		this.cellSelected = cellSelected;
	}
}
