/*
 * Sizes the columns of a Nebula Grid from a list of ColumnLayoutData entries, matching entries to
 * columns by position. computeSize reports the grid's natural size, widened to at least the sum of
 * the pixel widths and weight minimums of the visible columns. layout gives pixel columns fixed
 * widths, shares what is left of the client width among weight columns by weight, then takes a
 * share of the row header width off each column. In deferred mode, layout does its work only while
 * layoutPending is true, and layout itself clears that flag.
 */
package org.zendarex.develop.plugin.nebula.grid.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class DSGridLayout extends Layout {

	private List columnData;
	private boolean deferred;
	private boolean layoutPending;
	/**
	 * Extra pixels added to a ColumnPixelData width when its addTrim is set: 24 on the carbon
	 * platform, 3 elsewhere.
	 */
	private static int trimWidth = "carbon".equals(SWT.getPlatform()) ? 24 : 3; //$NON-NLS-1$

	public DSGridLayout() {
		columnData = new ArrayList();
		layoutPending = true;
		deferred = false;
	}

	/**
	 * When deferred is true, layout returns at once after its first complete pass, because
	 * layoutPending is then false.
	 */
	public DSGridLayout(boolean deferred) {
		columnData = new ArrayList();
		layoutPending = true;
		this.deferred = false;
		this.deferred = deferred;
	}

	/**
	 * Entries are matched to columns by list position, and only the first min(entries, columns)
	 * pairs are used, so surplus entries or columns are ignored.
	 */
	public void addColumnData(ColumnLayoutData columnlayoutdata) {
		columnData.add(columnlayoutdata);
	}

	public Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		// When neither hint is SWT.DEFAULT (-1), the hints are returned unchanged and no column
		// data is read.
		if (wHint != -1 && hHint != -1)
			return new Point(wHint, hHint);
		Grid grid = (Grid) composite;
		GridColumn column[] = grid.getColumns();
		// The layout is detached so the grid measures its own natural size without this layout
		// taking part, then reattached.
		grid.setLayout(null);
		Point point = grid.computeSize(wHint, hHint, flushCache);
		grid.setLayout(this);
		int totalWidth = 0;
		int count = Math.min(columnData.size(), column.length);
		for (int index = 0; index < count; index++)
			if (column[index].isVisible()) {
				ColumnLayoutData columnlayoutdata = (ColumnLayoutData) columnData.get(index);
				if (columnlayoutdata instanceof ColumnPixelData) {
					ColumnPixelData columnpixeldata = (ColumnPixelData) columnlayoutdata;
					totalWidth += columnpixeldata.width;
					if (columnpixeldata.addTrim)
						totalWidth += trimWidth;
				} else
				if (columnlayoutdata instanceof ColumnWeightData) {
					ColumnWeightData columnweightdata = (ColumnWeightData) columnlayoutdata;
					totalWidth += columnweightdata.minimumWidth;
				} else {
					Assert.isTrue(false, "Unknown column layout data");
				}
			}

		// Example: a 100 px column with addTrim (non-carbon) plus a weight column with minimum 50
		// gives 153; if the grid's natural width is 120, x becomes 153 and the height is kept.
		if (totalWidth > point.x)
			point.x = totalWidth;
		return point;
	}

	public void layout(Composite composite, boolean flushCache) {
		if (deferred && !layoutPending)
			return;
		Grid grid = (Grid) composite;
		Rectangle rectangle = composite.getClientArea();
		int clientWidth = rectangle.width;
		// A client width of 0 or 1 leaves all column widths untouched.
		if (clientWidth <= 1) {
			return;
		}
		GridColumn columns[] = grid.getColumns();
		int columnCount = Math.min(columnData.size(), columns.length);
		// Computed widths by column index; hidden columns stay 0.
		int wout[] = new int[columnCount];
		int widthToDivide = 0;
		int weightColumnCount = 0;
		int totalWeight = 0;
		for (int index = 0; index < columnCount; index++)
			if (columns[index].isVisible()) {
				ColumnLayoutData columnlayoutdata = (ColumnLayoutData) columnData.get(index);
				if (columnlayoutdata instanceof ColumnPixelData) {
					ColumnPixelData columnpixeldata = (ColumnPixelData) columnlayoutdata;
					int pixelWidth = columnpixeldata.width;
					if (columnpixeldata.addTrim)
						pixelWidth += trimWidth;
					wout[index] = pixelWidth;
					widthToDivide += pixelWidth;
				} else
				if (columnlayoutdata instanceof ColumnWeightData) {
					ColumnWeightData columnweightdata = (ColumnWeightData) columnlayoutdata;
					weightColumnCount++;
					totalWeight += columnweightdata.weight;
				} else {
					Assert.isTrue(false, "Unknown column layout data");
				}
			}

		if (weightColumnCount > 0) {
			int allocatedWidth = 0;
			int availableWidth = clientWidth - widthToDivide;
			for (int index = 0; index < columnCount; index++)
				if (columns[index].isVisible()) {
					ColumnLayoutData columnlayoutdata1 = (ColumnLayoutData) columnData.get(index);
					if (columnlayoutdata1 instanceof ColumnWeightData) {
						ColumnWeightData columnweightdata1 = (ColumnWeightData) columnlayoutdata1;
						int weight = columnweightdata1.weight;
						// Example: client 400 with one 100 px column leaves 300; weights 1 and 2
						// (total 3) give 100 and 200. Raising a column to its minimum can push the
						// total past availableWidth, and then no pixels are spread.
						int weightedWidth = totalWeight != 0 ? weight * availableWidth / totalWeight : 0;
						if (weightedWidth < columnweightdata1.minimumWidth)
							weightedWidth = columnweightdata1.minimumWidth;
						allocatedWidth += weightedWidth;
						wout[index] = weightedWidth;
					}
				}

			// spread the remaining pixels one by one over the weighted columns
			int remaining = availableWidth - allocatedWidth;
			// Integer division leaves a remainder, handed out one pixel per ColumnWeightData entry
			// in index order. For example, 301 px over two equal weights gives 150 and 150, and
			// the first column ends at 151. This check does not test visibility.
			int cursor = 0;
			do {
				if (remaining <= 0)
					break;
				if (cursor == columnCount)
					cursor = 0;
				if (columnData.get(cursor) instanceof ColumnWeightData) {
					wout[cursor]++;
					remaining--;
				}
				cursor++;
			} while (true);
		}
		layoutPending = false;
		// share the row header width among the columns
		int arrInt[] = new int[columnCount];
		// The row header width is split evenly, and the last column takes the remainder: 50 px
		// over 3 columns gives 16, 16, 18.
		if (grid.isRowHeaderVisible()) {
			int _w = grid.getItemHeaderWidth();

			for (int _i = 0; _i < columnCount; _i++) {
				arrInt[_i] = _w / columnCount;
				if (_i == columnCount - 1)
					arrInt[_i] += _w % columnCount;
			}
		}
		for (int index = 0; index < columnCount; index++) {
			// The share is subtracted only when the reduced width still covers the width the
			// column packs to; otherwise the full computed width is used.
			columns[index].pack();
			int wi = wout[index];
			if (wout[index] - arrInt[index] >= columns[index].getWidth())
				wi -= arrInt[index];
			setColumnWidth(columns[index], wi);
		}

		grid.update();
	}

	/**
	 * Accepts only a TreeColumn or a GridColumn; any other Item fails the cast.
	 */
	private void setColumnWidth(Item item, int width) {
		if (item instanceof TreeColumn)
			((TreeColumn) item).setWidth(width);
		else
			((GridColumn) item).setWidth(width);
	}

	private Item[] getColumnItems(Composite composite) {
		if (composite instanceof Tree)
			return ((Tree) composite).getColumns();
		else
			return ((Grid) composite).getColumns();
	}

	/**
	 * Returns a truncated percentage, so 1 of 3 gives 33.
	 */
	private int percentOf(int value, int total) {
		return (int) ((value / (double) total) * 100D);
	}
}
