// Part of the stand-in for Nebula's Grid JFace viewers (no registry serves them): a GridItem as a
// JFace ViewerRow, through which label providers and cell editors reach the grid's cells.
package org.eclipse.nebula.jface.gridviewer;

import java.util.LinkedList;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

class GridViewerRow extends ViewerRow {
	private GridItem item;

	GridViewerRow(GridItem item) {
		this.item = item;
	}

	void setItem(GridItem item) {
		this.item = item;
	}

	public Rectangle getBounds(int columnIndex) {
		return item.getBounds(columnIndex);
	}

	public Rectangle getBounds() {
		Rectangle first = item.getBounds(0);
		Rectangle area = item.getParent().getClientArea();
		return new Rectangle(0, first.y, area.width, first.height);
	}

	public Widget getItem() {
		return item;
	}

	public int getColumnCount() {
		return item.getParent().getColumnCount();
	}

	public Image getImage(int columnIndex) {
		return item.getImage(columnIndex);
	}

	public void setImage(int columnIndex, Image image) {
		item.setImage(columnIndex, image);
	}

	public String getText(int columnIndex) {
		return item.getText(columnIndex);
	}

	public void setText(int columnIndex, String text) {
		item.setText(columnIndex, text == null ? "" : text);
	}

	public Color getBackground(int columnIndex) {
		return item.getBackground(columnIndex);
	}

	public void setBackground(int columnIndex, Color color) {
		item.setBackground(columnIndex, color);
	}

	public Color getForeground(int columnIndex) {
		return item.getForeground(columnIndex);
	}

	public void setForeground(int columnIndex, Color color) {
		item.setForeground(columnIndex, color);
	}

	public Font getFont(int columnIndex) {
		return item.getFont(columnIndex);
	}

	public void setFont(int columnIndex, Font font) {
		item.setFont(columnIndex, font);
	}

	public Control getControl() {
		return item.getParent();
	}

	/** The row shown above or below (sameLevel: among the siblings only), or null. */
	public ViewerRow getNeighbor(int direction, boolean sameLevel) {
		Grid grid = item.getParent();
		GridItem next = item;
		do {
			next = direction == ABOVE ? grid.getPreviousVisibleItem(next) : grid.getNextVisibleItem(next);
		} while (next != null && sameLevel && next.getParentItem() != item.getParentItem());
		return next == null ? null : new GridViewerRow(next);
	}

	public TreePath getTreePath() {
		LinkedList<Object> segments = new LinkedList<Object>();
		for (GridItem i = item; i != null; i = i.getParentItem()) {
			segments.addFirst(i.getData());
		}
		return new TreePath(segments.toArray());
	}

	public Object clone() {
		return new GridViewerRow(item);
	}

	public Object getElement() {
		return item.getData();
	}

	protected int getVisualIndex(int creationIndex) {
		int[] order = item.getParent().getColumnOrder();
		for (int i = 0; i < order.length; i++) {
			if (order[i] == creationIndex) {
				return i;
			}
		}
		return creationIndex;
	}

	protected int getCreationIndex(int visualIndex) {
		int[] order = item.getParent().getColumnOrder();
		return visualIndex >= 0 && visualIndex < order.length ? order[visualIndex] : visualIndex;
	}

	protected boolean scrollCellIntoView(int columnIndex) {
		Grid grid = item.getParent();
		grid.showItem(item);
		if (columnIndex >= 0 && columnIndex < grid.getColumnCount()) {
			grid.showColumn(grid.getColumn(columnIndex));
		}
		return true;
	}

	protected boolean isColumnVisible(int columnIndex) {
		Grid grid = item.getParent();
		return columnIndex >= grid.getColumnCount() || grid.getColumn(columnIndex).isVisible();
	}
}
