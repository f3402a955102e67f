// Stands in for Nebula Grid's Grid widget, which no registry serves: a table/tree drawn on a
// canvas, with column headers (and column group headers), row headers, row or cell selection,
// keyboard navigation, column resize/move by the mouse, zebra rows (setBackground2), and a scroll
// position that can also be driven from outside (setVScrollSelection: top row among the shown
// rows; setHScrollSelection: pixels) for grids without scroll bars of their own.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.nebula.widgets.grid.internal.DefaultCellRenderer;
import org.eclipse.nebula.widgets.grid.internal.DefaultRowHeaderRenderer;
import org.eclipse.nebula.widgets.grid.internal.IScrollBarProxy;
import org.eclipse.nebula.widgets.grid.internal.ScrollBarProxyAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

public class Grid extends Canvas {
	private static final int GRID_STYLES = SWT.MULTI | SWT.SINGLE | SWT.VIRTUAL | SWT.FULL_SELECTION;
	private final int gridStyle;
	private final List<GridColumn> columns = new ArrayList<GridColumn>();
	private final List<GridColumn> displayOrder = new ArrayList<GridColumn>();
	private final List<GridColumnGroup> groups = new ArrayList<GridColumnGroup>();
	private final List<GridItem> items = new ArrayList<GridItem>();
	private final List<GridItem> rootItems = new ArrayList<GridItem>();
	private List<GridItem> shownItems;
	private final Set<GridItem> selectedItems = new LinkedHashSet<GridItem>();
	private final List<Point> selectedCells = new ArrayList<Point>();
	private boolean cellSelectionEnabled;
	private boolean selectionEnabled = true;
	private GridItem focusItem, anchorItem;
	private GridColumn focusColumn, anchorColumn;
	private boolean headerVisible, rowHeaderVisible, linesVisible = true;
	private Color lineColor, background2, cellHeaderSelectionBackground;
	private int itemHeight = -1, headerHeight = -1, groupHeaderHeight = -1, rowHeaderWidth = -1;
	private final IScrollBarProxy vScroll, hScroll;
	private boolean vScrolledBaseSelection = true, hScrolledBaseSelection = true;
	private final AbstractRenderer rowHeaderRenderer = new DefaultRowHeaderRenderer();
	private boolean disposing;
	private boolean scrollValuesObsolete;
	// mouse state of the header
	private GridColumn resizingColumn, pressedColumn, hoverColumn;
	private int pressX, resizeStartWidth, dropIndex = -1;
	private boolean movingColumn;
	private boolean rowsResizeable;
	private GridItem resizingRow;
	private int pressY, resizeStartHeight;

	public Grid(Composite parent, int style) {
		super(parent, (style & ~GRID_STYLES) | SWT.DOUBLE_BUFFERED);
		gridStyle = style & GRID_STYLES;
		rowHeaderRenderer.setDisplay(getDisplay());
		lineColor = getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		vScroll = new ScrollBarProxyAdapter(getVerticalBar());
		hScroll = new ScrollBarProxyAdapter(getHorizontalBar());
		vScroll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				followBar(vScroll, vScrolledBaseSelection);
			}
		});
		hScroll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				followBar(hScroll, hScrolledBaseSelection);
			}
		});
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		addListener(SWT.MouseDown, this::onMouseDown);
		addListener(SWT.MouseMove, this::onMouseMove);
		addListener(SWT.MouseUp, this::onMouseUp);
		addListener(SWT.MouseDoubleClick, this::onMouseDoubleClick);
		addListener(SWT.MouseExit, e -> setHoverColumn(null));
		addListener(SWT.KeyDown, this::onKeyDown);
		addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ARROW_NEXT || e.detail == SWT.TRAVERSE_ARROW_PREVIOUS
					|| e.detail == SWT.TRAVERSE_PAGE_NEXT || e.detail == SWT.TRAVERSE_PAGE_PREVIOUS) {
				e.doit = false;
			}
		});
		addListener(SWT.FocusIn, e -> redraw());
		addListener(SWT.FocusOut, e -> redraw());
		addListener(SWT.Dispose, e -> onDispose());
	}

	public int getStyle() {
		return super.getStyle() | gridStyle;
	}

	// ---- columns and groups

	void newColumn(GridColumn column, int index) {
		if (index < 0 || index > columns.size()) {
			index = columns.size();
		}
		columns.add(index, column);
		displayOrder.add(column);
		for (GridItem item : items) {
			item.columnAdded(index);
		}
		for (Point p : selectedCells) {
			if (p.x >= index) {
				p.x++;
			}
		}
		columnsChanged();
	}

	int columnIndexAfterGroup(GridColumnGroup group) {
		GridColumn[] groupColumns = group.getColumns();
		return groupColumns.length == 0 ? -1 : columns.indexOf(groupColumns[groupColumns.length - 1]) + 1;
	}

	void removeColumn(GridColumn column) {
		int index = columns.indexOf(column);
		if (index < 0 || disposing) {
			return;
		}
		columns.remove(index);
		displayOrder.remove(column);
		for (GridItem item : items) {
			item.columnRemoved(index);
		}
		for (Point p : new ArrayList<Point>(selectedCells)) {
			if (p.x == index) {
				selectedCells.remove(p);
			} else if (p.x > index) {
				p.x--;
			}
		}
		if (focusColumn == column) {
			focusColumn = null;
		}
		columnsChanged();
	}

	void newColumnGroup(GridColumnGroup group) {
		groups.add(group);
		columnsChanged();
	}

	void removeColumnGroup(GridColumnGroup group) {
		groups.remove(group);
		columnsChanged();
	}

	/** Header sizes and the horizontal range change with the columns. */
	void columnsChanged() {
		if (disposing) {
			return;
		}
		headerHeight = groupHeaderHeight = -1;
		// the bars follow at the next paint, as a bar shown or hidden here resizes the grid, and a
		// column layout run by that resize sets the widths again
		scrollValuesObsolete = true;
		redraw();
	}

	public GridColumn[] getColumns() {
		return columns.toArray(new GridColumn[columns.size()]);
	}

	public int getColumnCount() {
		return columns.size();
	}

	public GridColumn getColumn(int index) {
		if (index < 0 || index >= columns.size()) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		return columns.get(index);
	}

	public int indexOf(GridColumn column) {
		return columns.indexOf(column);
	}

	public GridColumnGroup[] getColumnGroups() {
		return groups.toArray(new GridColumnGroup[groups.size()]);
	}

	/** The column under the point's x, or null. */
	public GridColumn getColumn(Point point) {
		int x = getItemHeaderWidth() - hScroll.getSelection();
		for (GridColumn column : shownColumns()) {
			if (point.x >= x && point.x < x + column.getWidth()) {
				return column;
			}
			x += column.getWidth();
		}
		return null;
	}

	/** Creation indexes of the columns in the order they are shown. */
	public int[] getColumnOrder() {
		int[] order = new int[displayOrder.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = columns.indexOf(displayOrder.get(i));
		}
		return order;
	}

	/** Shows the columns in this order of creation indexes; SWT.Move goes to each column that moved. */
	public void setColumnOrder(int[] order) {
		checkWidget();
		// A null order raises ERROR_INVALID_ARGUMENT here, where Nebula's Grid raises
		// ERROR_NULL_ARGUMENT for it.
		if (order == null || order.length != columns.size()) {
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		}
		Set<Integer> seen = new HashSet<Integer>();
		for (int index : order) {
			if (index < 0 || index >= columns.size() || !seen.add(index)) {
				SWT.error(SWT.ERROR_INVALID_ARGUMENT);
			}
		}
		List<GridColumn> old = new ArrayList<GridColumn>(displayOrder);
		displayOrder.clear();
		for (int index : order) {
			displayOrder.add(columns.get(index));
		}
		columnsChanged();
		for (int i = 0; i < old.size(); i++) {
			if (old.get(i) != displayOrder.get(i)) {
				notifyColumn(displayOrder.get(i), SWT.Move);
			}
		}
	}

	public GridColumn getNextVisibleColumn(GridColumn column) {
		List<GridColumn> shown = shownColumns();
		int i = column == null ? -1 : shown.indexOf(column);
		return i + 1 < shown.size() ? shown.get(i + 1) : null;
	}

	public GridColumn getPreviousVisibleColumn(GridColumn column) {
		List<GridColumn> shown = shownColumns();
		int i = column == null ? shown.size() : shown.indexOf(column);
		return i > 0 ? shown.get(i - 1) : null;
	}

	private List<GridColumn> shownColumns() {
		List<GridColumn> shown = new ArrayList<GridColumn>();
		for (GridColumn column : displayOrder) {
			if (column.isVisible()) {
				shown.add(column);
			}
		}
		return shown;
	}

	private int columnsWidth() {
		int width = 0;
		for (GridColumn column : shownColumns()) {
			width += column.getWidth();
		}
		return width;
	}

	private void notifyColumn(GridColumn column, int type) {
		Event e = new Event();
		e.widget = column;
		column.notifyListeners(type, e);
	}

	// ---- items

	void newItem(GridItem item, int index) {
		GridItem parentItem = item.getParentItem();
		List<GridItem> siblings = parentItem == null ? rootItems : parentItem.children;
		if (index < 0 || index > siblings.size()) {
			index = siblings.size();
		}
		int flatIndex;
		if (index < siblings.size()) {
			flatIndex = items.indexOf(siblings.get(index));
		} else if (parentItem == null) {
			flatIndex = items.size();
		} else {
			GridItem last = parentItem;
			while (last.hasChildren()) {
				last = last.children.get(last.children.size() - 1);
			}
			flatIndex = items.indexOf(last) + 1;
		}
		siblings.add(index, item);
		items.add(flatIndex, item);
		item.hasSetData = (gridStyle & SWT.VIRTUAL) == 0;
		for (Point p : selectedCells) {
			if (p.y >= flatIndex) {
				p.y++;
			}
		}
		itemsChanged();
	}

	void removeItem(GridItem item) {
		int index = items.indexOf(item);
		if (index < 0 || disposing) {
			return;
		}
		items.remove(index);
		rootItems.remove(item);
		selectedItems.remove(item);
		for (Point p : new ArrayList<Point>(selectedCells)) {
			if (p.y == index) {
				selectedCells.remove(p);
			} else if (p.y > index) {
				p.y--;
			}
		}
		if (focusItem == item) {
			focusItem = null;
		}
		if (anchorItem == item) {
			anchorItem = null;
		}
		itemsChanged();
	}

	/** The shown rows, the row height or their number changed. */
	void itemsChanged() {
		shownItems = null;
		if (disposing) {
			return;
		}
		rowHeaderWidth = -1;
		updateScrollBars();
		redraw();
	}

	/** All rows (children after their parent). */
	public GridItem[] getItems() {
		return items.toArray(new GridItem[items.size()]);
	}

	public int getItemCount() {
		return items.size();
	}

	public GridItem getItem(int index) {
		if (index < 0 || index >= items.size()) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		return items.get(index);
	}

	public int indexOf(GridItem item) {
		return items.indexOf(item);
	}

	public GridItem[] getRootItems() {
		return rootItems.toArray(new GridItem[rootItems.size()]);
	}

	public int getRootItemCount() {
		return rootItems.size();
	}

	/** Makes as many root rows (for a virtual grid: rows yet to be filled through SWT.SetData). */
	public void setItemCount(int count) {
		checkWidget();
		while (rootItems.size() > count) {
			rootItems.get(rootItems.size() - 1).dispose();
		}
		while (rootItems.size() < count) {
			new GridItem(this, SWT.NONE);
		}
	}

	public void disposeAllItems() {
		checkWidget();
		for (GridItem item : getRootItems()) {
			item.dispose();
		}
		selectedItems.clear();
		selectedCells.clear();
	}

	/** The row at the point, or null. */
	public GridItem getItem(Point point) {
		int y = getHeaderHeight();
		if (point.y < y) {
			return null;
		}
		List<GridItem> shown = shownItems();
		for (int r = vScroll.getSelection(); r < shown.size(); r++) {
			y += pitch(shown.get(r));
			if (point.y < y) {
				return shown.get(r);
			}
		}
		return null;
	}

	/** Number of rows shown, i.e. not inside a collapsed row. */
	public int getCurrentVisibleItemCount() {
		return shownItems().size();
	}

	public GridItem getNextVisibleItem(GridItem item) {
		List<GridItem> shown = shownItems();
		int i = item == null ? -1 : shown.indexOf(item);
		return i + 1 < shown.size() ? shown.get(i + 1) : null;
	}

	public GridItem getPreviousVisibleItem(GridItem item) {
		List<GridItem> shown = shownItems();
		int i = item == null ? shown.size() : shown.indexOf(item);
		return i > 0 ? shown.get(i - 1) : null;
	}

	private List<GridItem> shownItems() {
		if (shownItems == null) {
			shownItems = new ArrayList<GridItem>();
			for (GridItem item : items) {
				if (item.isVisible()) {
					shownItems.add(item);
				}
			}
		}
		return shownItems;
	}

	private int pitch(GridItem item) {
		return item.getHeight() + (linesVisible ? 1 : 0);
	}

	/** Expands or collapses a row as the user does: SWT.Expand / SWT.Collapse goes first. */
	private void toggle(GridItem item, boolean expand) {
		Event e = new Event();
		e.item = item;
		notifyListeners(expand ? SWT.Expand : SWT.Collapse, e);
		if (!item.isDisposed()) {
			item.setExpanded(expand);
		}
	}

	// ---- geometry

	public int getItemHeight() {
		if (itemHeight < 0) {
			GC gc = new GC(this);
			gc.setFont(getFont());
			itemHeight = gc.getFontMetrics().getHeight() + 4;
			gc.dispose();
		}
		return itemHeight;
	}

	public void setFont(Font font) {
		super.setFont(font);
		itemHeight = headerHeight = groupHeaderHeight = rowHeaderWidth = -1;
		itemsChanged();
	}

	public int getHeaderHeight() {
		if (!headerVisible) {
			return 0;
		}
		if (headerHeight < 0) {
			GC gc = new GC(this);
			gc.setFont(getFont());
			int h = gc.getFontMetrics().getHeight() + 6;
			for (GridColumn column : columns) {
				h = Math.max(h, column.getHeaderRenderer().computeSize(gc, column.getWidth(), SWT.DEFAULT, column).y);
			}
			int g = 0;
			for (GridColumnGroup group : groups) {
				g = Math.max(g, group.getHeaderRenderer().computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, group).y);
			}
			gc.dispose();
			groupHeaderHeight = g;
			headerHeight = g + h;
		}
		return headerHeight;
	}

	/** Width of the row headers; 0 when they are hidden. */
	public int getItemHeaderWidth() {
		if (!rowHeaderVisible) {
			return 0;
		}
		if (rowHeaderWidth < 0) {
			GC gc = new GC(this);
			gc.setFont(getFont());
			rowHeaderWidth = 30;
			if (!items.isEmpty()) {
				rowHeaderWidth = Math.max(rowHeaderWidth, rowHeaderRenderer.computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, items.get(items.size() - 1)).x);
			}
			gc.dispose();
		}
		return rowHeaderWidth;
	}

	/** The bounds of a cell in the client area (empty when its column is hidden). */
	Rectangle getCellBounds(int columnIndex, GridItem item) {
		int x = getItemHeaderWidth() - hScroll.getSelection();
		int width = 0;
		GridColumn target = columnIndex >= 0 && columnIndex < columns.size() ? columns.get(columnIndex) : null;
		for (GridColumn column : shownColumns()) {
			if (column == target) {
				width = column.getWidth();
				break;
			}
			x += column.getWidth();
		}
		return new Rectangle(x, rowY(item), width, item.getHeight());
	}

	private int rowY(GridItem item) {
		List<GridItem> shown = shownItems();
		int row = shown.indexOf(item);
		int top = vScroll.getSelection();
		int y = getHeaderHeight();
		for (int r = top; r < row; r++) {
			y += pitch(shown.get(r));
		}
		for (int r = row; r >= 0 && r < top; r++) {
			y -= pitch(shown.get(r));
		}
		return y;
	}

	private int rowsThatFit() {
		int h = getClientArea().height - getHeaderHeight();
		return Math.max(1, h / (getItemHeight() + (linesVisible ? 1 : 0)));
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		if (getLayout() != null) {
			return super.computeSize(wHint, hHint, changed);
		}
		int width = getItemHeaderWidth() + columnsWidth();
		int height = getHeaderHeight();
		for (GridItem item : shownItems()) {
			height += pitch(item);
		}
		Rectangle trim = computeTrim(0, 0, wHint != SWT.DEFAULT ? wHint : Math.max(width, 1), hHint != SWT.DEFAULT ? hHint : Math.max(height, 1));
		return new Point(trim.width, trim.height);
	}

	// ---- scrolling

	private void updateScrollBars() {
		if (isDisposed() || vScroll == null) {
			return;
		}
		int rows = rowsThatFit();
		int count = shownItems().size();
		vScroll.setValues(vScroll.getSelection(), 0, Math.max(count, 1), Math.min(rows, Math.max(count, 1)), 1, rows);
		vScroll.setVisible(count > rows);
		int width = columnsWidth();
		int view = Math.max(1, getClientArea().width - getItemHeaderWidth());
		hScroll.setValues(hScroll.getSelection(), 0, Math.max(width, 1), Math.min(view, Math.max(width, 1)), 10, view);
		hScroll.setVisible(width > view);
	}

	private void followBar(IScrollBarProxy proxy, boolean follow) {
		ScrollBarProxyAdapter adapter = (ScrollBarProxyAdapter) proxy;
		if (follow) {
			proxy.setSelection(adapter.getScrollBar().getSelection());
			redraw();
		} else {
			adapter.getScrollBar().setSelection(proxy.getSelection());
		}
	}

	/** Index (among the shown rows) of the top row. */
	public int getVScrollSelection() {
		return vScroll.getSelection();
	}

	public void setVScrollSelection(int selection) {
		vScroll.setSelection(selection);
		redraw();
	}

	/** Horizontal scroll position in pixels. */
	public int getHScrollSelection() {
		return hScroll.getSelection();
	}

	public void setHScrollSelection(int selection) {
		hScroll.setSelection(selection);
		redraw();
	}

	/** Whether moving the grid's own vertical scroll bar scrolls it (true by default). */
	public void setVScrolledBaseSelection(boolean follow) {
		vScrolledBaseSelection = follow;
	}

	/** Whether moving the grid's own horizontal scroll bar scrolls it (true by default). */
	public void setHScrolledBaseSelection(boolean follow) {
		hScrolledBaseSelection = follow;
	}

	public void showItem(GridItem item) {
		checkWidget();
		for (GridItem p = item.getParentItem(); p != null; p = p.getParentItem()) {
			p.setExpanded(true);
		}
		int row = shownItems().indexOf(item);
		int top = vScroll.getSelection();
		int rows = rowsThatFit();
		if (row < top) {
			vScroll.setSelection(row);
		} else if (row >= top + rows) {
			vScroll.setSelection(row - rows + 1);
		}
		redraw();
	}

	public void showColumn(GridColumn column) {
		checkWidget();
		int x = 0;
		for (GridColumn c : shownColumns()) {
			if (c == column) {
				int view = getClientArea().width - getItemHeaderWidth();
				int h = hScroll.getSelection();
				if (x < h) {
					hScroll.setSelection(x);
				} else if (x + c.getWidth() > h + view) {
					hScroll.setSelection(Math.min(x, x + c.getWidth() - view));
				}
				redraw();
				return;
			}
			x += c.getWidth();
		}
	}

	// ---- selection

	public boolean getCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	public void setCellSelectionEnabled(boolean enabled) {
		cellSelectionEnabled = enabled;
		deselectAll();
	}

	public boolean getSelectionEnabled() {
		return selectionEnabled;
	}

	public void setSelectionEnabled(boolean enabled) {
		selectionEnabled = enabled;
		if (!enabled) {
			deselectAll();
		}
	}

	/** The selected rows; with cell selection, the rows holding a selected cell. */
	public GridItem[] getSelection() {
		int[] indices = getSelectionIndices();
		GridItem[] result = new GridItem[indices.length];
		for (int i = 0; i < indices.length; i++) {
			result[i] = items.get(indices[i]);
		}
		return result;
	}

	public int[] getSelectionIndices() {
		Set<Integer> rows = new HashSet<Integer>();
		if (cellSelectionEnabled) {
			for (Point p : selectedCells) {
				rows.add(p.y);
			}
		} else {
			for (GridItem item : selectedItems) {
				rows.add(items.indexOf(item));
			}
		}
		int[] result = new int[rows.size()];
		int i = 0;
		for (int row : rows) {
			result[i++] = row;
		}
		Arrays.sort(result);
		return result;
	}

	public int getSelectionCount() {
		return getSelectionIndices().length;
	}

	/** The first selected row, or -1. */
	public int getSelectionIndex() {
		int[] indices = getSelectionIndices();
		return indices.length > 0 ? indices[0] : -1;
	}

	public boolean isSelected(GridItem item) {
		return Arrays.binarySearch(getSelectionIndices(), items.indexOf(item)) >= 0;
	}

	public void select(int[] indices) {
		checkWidget();
		for (int index : indices) {
			if (index >= 0 && index < items.size()) {
				selectRow(items.get(index));
			}
		}
		redraw();
	}

	private void selectRow(GridItem item) {
		if (cellSelectionEnabled) {
			int y = items.indexOf(item);
			for (GridColumn column : shownColumns()) {
				addCell(new Point(columns.indexOf(column), y));
			}
		} else {
			selectedItems.add(item);
		}
	}

	private void addCell(Point cell) {
		if (!selectedCells.contains(cell)) {
			selectedCells.add(cell);
		}
	}

	public void setSelection(GridItem[] selection) {
		checkWidget();
		selectedItems.clear();
		selectedCells.clear();
		for (GridItem item : selection) {
			selectRow(item);
		}
		redraw();
	}

	public void setSelection(int[] indices) {
		checkWidget();
		selectedItems.clear();
		selectedCells.clear();
		select(indices);
	}

	public void deselectAll() {
		checkWidget();
		selectedItems.clear();
		selectedCells.clear();
		redraw();
	}

	/** Selects every row (every cell with cell selection); a SWT.SINGLE grid does nothing. */
	public void selectAll() {
		checkWidget();
		if ((gridStyle & SWT.MULTI) == 0) {
			return;
		}
		if (cellSelectionEnabled) {
			selectAllCells();
			return;
		}
		selectedItems.addAll(items);
		redraw();
	}

	public void selectAllCells() {
		checkWidget();
		selectedCells.clear();
		for (int y = 0; y < items.size(); y++) {
			for (GridColumn column : shownColumns()) {
				selectedCells.add(new Point(columns.indexOf(column), y));
			}
		}
		redraw();
	}

	/** Selected cells as (column index, row index). */
	public Point[] getCellSelection() {
		Point[] result = new Point[selectedCells.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new Point(selectedCells.get(i).x, selectedCells.get(i).y);
		}
		return result;
	}

	public int getCellSelectionCount() {
		return selectedCells.size();
	}

	public void setCellSelection(Point cell) {
		checkWidget();
		selectedCells.clear();
		selectedItems.clear();
		if (cell.y >= 0 && cell.y < items.size() && cell.x >= 0 && cell.x < columns.size()) {
			selectedCells.add(new Point(cell.x, cell.y));
		}
		redraw();
	}

	public GridItem getFocusItem() {
		return focusItem;
	}

	/**
	 * Any item is taken here, null included, which clears the focus; Nebula's Grid raises
	 * ERROR_INVALID_ARGUMENT for a null or disposed item, or one of another grid.
	 */
	public void setFocusItem(GridItem item) {
		focusItem = item;
		redraw();
	}

	public GridColumn getFocusColumn() {
		return focusColumn;
	}

	/**
	 * Any column is taken here, null or hidden ones included; Nebula's Grid raises
	 * ERROR_INVALID_ARGUMENT for a null, disposed or hidden column, or one of another grid.
	 */
	public void setFocusColumn(GridColumn column) {
		focusColumn = column;
		redraw();
	}

	/**
	 * A null listener is accepted here, unlike Nebula's Grid, which raises ERROR_NULL_ARGUMENT for
	 * it.
	 */
	public void addSelectionListener(SelectionListener listener) {
		TypedListener typed = new TypedListener(listener);
		addListener(SWT.Selection, typed);
		addListener(SWT.DefaultSelection, typed);
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
		removeListener(SWT.DefaultSelection, listener);
	}

	public void addTreeListener(TreeListener listener) {
		TypedListener typed = new TypedListener(listener);
		addListener(SWT.Expand, typed);
		addListener(SWT.Collapse, typed);
	}

	public void removeTreeListener(TreeListener listener) {
		removeListener(SWT.Expand, listener);
		removeListener(SWT.Collapse, listener);
	}

	// ---- look

	public boolean getHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean visible) {
		headerVisible = visible;
		columnsChanged();
	}

	public boolean isRowHeaderVisible() {
		return rowHeaderVisible;
	}

	public void setRowHeaderVisible(boolean visible) {
		rowHeaderVisible = visible;
		itemsChanged();
	}

	public boolean getLinesVisible() {
		return linesVisible;
	}

	public void setLinesVisible(boolean visible) {
		linesVisible = visible;
		itemsChanged();
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color color) {
		lineColor = color;
		redraw();
	}

	/** Background of every second row; null for none. */
	public Color getBackground2() {
		return background2;
	}

	public void setBackground2(Color color) {
		background2 = color;
		redraw();
	}

	public Color getCellHeaderSelectionBackground() {
		return cellHeaderSelectionBackground;
	}

	public void setCellHeaderSelectionBackground(Color color) {
		cellHeaderSelectionBackground = color;
		redraw();
	}

	/** Whether the user may drag a row's lower edge in the row header to change its height. */
	public boolean getRowsResizeable() {
		return rowsResizeable;
	}

	public void setRowsResizeable(boolean rowsResizeable) {
		this.rowsResizeable = rowsResizeable;
	}

	/** The row whose lower edge (in the row header) is at y, when rows may be resized. */
	private GridItem rowEdgeAt(int x, int y) {
		if (!rowsResizeable || x >= getItemHeaderWidth()) {
			return null;
		}
		int edge = getHeaderHeight();
		List<GridItem> shown = shownItems();
		for (int r = vScroll.getSelection(); r < shown.size() && edge <= y + 3; r++) {
			edge += pitch(shown.get(r));
			if (Math.abs(y - edge) <= 2) {
				return shown.get(r);
			}
		}
		return null;
	}

	// ---- painting

	private void paint(GC gc) {
		if (scrollValuesObsolete) {
			scrollValuesObsolete = false;
			updateScrollBars();
		}
		Rectangle area = getClientArea();
		gc.setFont(getFont());
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		int left = getItemHeaderWidth();
		int top = getHeaderHeight();
		List<GridColumn> shown = shownColumns();
		List<GridItem> rows = shownItems();
		Set<Integer> selectedRows = new HashSet<Integer>();
		Set<Integer> selectedColumns = new HashSet<Integer>();
		for (int row : getSelectionIndices()) {
			selectedRows.add(row);
		}
		Set<Point> cells = new HashSet<Point>(selectedCells);
		for (Point p : selectedCells) {
			selectedColumns.add(p.x);
		}
		boolean virtual = (gridStyle & SWT.VIRTUAL) != 0;
		int y = top;
		for (int r = vScroll.getSelection(); r < rows.size() && y < area.height; r++) {
			GridItem item = rows.get(r);
			if (virtual && !item.hasSetData) {
				item.hasSetData = true;
				Event e = new Event();
				e.item = item;
				e.index = items.indexOf(item);
				notifyListeners(SWT.SetData, e);
				if (item.isDisposed()) {
					break;
				}
			}
			int index = items.indexOf(item);
			int h = item.getHeight();
			gc.setClipping(left, Math.max(y, top), area.width - left, pitch(item));
			if (background2 != null && r % 2 == 1) {
				gc.setBackground(background2);
				gc.fillRectangle(left, y, area.width - left, h);
			}
			int x = left - hScroll.getSelection();
			for (GridColumn column : shown) {
				int w = column.getWidth();
				if (x + w > left && x < area.width) {
					int c = columns.indexOf(column);
					GridCellRenderer renderer = column.getCellRenderer();
					renderer.setBounds(x, y, w, h);
					renderer.setColumn(c);
					renderer.setSelected(selectedRows.contains(index));
					renderer.setCellSelected(cells.contains(new Point(c, index)));
					renderer.setFocus(item == focusItem);
					renderer.setCellFocus(item == focusItem && column == focusColumn && cellSelectionEnabled);
					gc.setFont(getFont());
					renderer.paint(gc, item);
				}
				x += w;
			}
			if (rowHeaderVisible) {
				gc.setClipping(0, Math.max(y, top), left, pitch(item));
				rowHeaderRenderer.setBounds(0, y, left, pitch(item));
				rowHeaderRenderer.setSelected(selectedRows.contains(index));
				rowHeaderRenderer.paint(gc, item);
			}
			y += pitch(item);
		}
		gc.setClipping((Rectangle) null);
		if (headerVisible) {
			paintHeader(gc, area, left, shown, selectedColumns);
		}
	}

	private void paintHeader(GC gc, Rectangle area, int left, List<GridColumn> shown, Set<Integer> selectedColumns) {
		int top = getHeaderHeight();
		int groupTop = groupHeaderHeight;
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(0, 0, area.width, top);
		gc.setClipping(left, 0, area.width - left, top);
		int x = left - hScroll.getSelection();
		for (int i = 0; i < shown.size(); i++) {
			GridColumn column = shown.get(i);
			GridColumnGroup group = column.getColumnGroup();
			int y = group != null || groupTop == 0 ? groupTop : 0;
			if (group != null && (i == 0 || shown.get(i - 1).getColumnGroup() != group)) {
				int w = 0;
				for (int j = i; j < shown.size() && shown.get(j).getColumnGroup() == group; j++) {
					w += shown.get(j).getWidth();
				}
				GridHeaderRenderer renderer = group.getHeaderRenderer();
				renderer.setBounds(x, 0, w, groupTop);
				renderer.paint(gc, group);
			}
			GridHeaderRenderer renderer = column.getHeaderRenderer();
			renderer.setBounds(x, y, column.getWidth(), top - y);
			renderer.setSelected(selectedColumns.contains(columns.indexOf(column)));
			renderer.setHover(column == hoverColumn);
			renderer.setMouseDown(column == pressedColumn && resizingColumn == null);
			renderer.paint(gc, column);
			x += column.getWidth();
		}
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(x, top - 1, area.width, top - 1);
		if (movingColumn && dropIndex >= 0) {
			int dx = left - hScroll.getSelection();
			for (int i = 0; i < dropIndex && i < shown.size(); i++) {
				dx += shown.get(i).getWidth();
			}
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.fillRectangle(dx - 1, 0, 3, top);
		}
		gc.setClipping((Rectangle) null);
		if (left > 0) {
			gc.drawLine(left - 1, 0, left - 1, top - 1);
			gc.drawLine(0, top - 1, left - 1, top - 1);
		}
	}

	// ---- mouse and keys

	private GridColumn columnEdgeAt(int x) {
		int edge = getItemHeaderWidth() - hScroll.getSelection();
		for (GridColumn column : shownColumns()) {
			edge += column.getWidth();
			if (Math.abs(x - edge) <= 3 && column.getResizeable()) {
				return column;
			}
		}
		return null;
	}

	private void onMouseDown(Event e) {
		if (e.button != 1 && e.button != 3) {
			return;
		}
		setFocus();
		Point point = new Point(e.x, e.y);
		int left = getItemHeaderWidth();
		if (headerVisible && e.y < getHeaderHeight()) {
			if (e.button != 1) {
				return;
			}
			GridColumn column = e.x >= left ? getColumn(point) : null;
			if (column != null && column.getColumnGroup() != null && e.y < groupHeaderHeight) {
				GridColumnGroup group = column.getColumnGroup();
				if (group.getHeaderRenderer().notify(SWT.MouseDown, point, group)) {
					redraw();
				}
				return;
			}
			resizingColumn = e.x >= left ? columnEdgeAt(e.x) : null;
			pressedColumn = resizingColumn == null ? column : null;
			pressX = e.x;
			resizeStartWidth = resizingColumn != null ? resizingColumn.getWidth() : 0;
			redraw();
			return;
		}
		resizingRow = e.button == 1 ? rowEdgeAt(e.x, e.y) : null;
		if (resizingRow != null) {
			pressY = e.y;
			resizeStartHeight = resizingRow.getHeight();
			return;
		}
		GridItem item = getItem(point);
		if (item == null || !selectionEnabled) {
			return;
		}
		boolean shift = (e.stateMask & SWT.SHIFT) != 0;
		boolean ctrl = (e.stateMask & SWT.MOD1) != 0;
		if (e.x < left) {
			focusItem = item;
			selectRange(item, null, shift, ctrl, true);
		} else {
			GridColumn column = getColumn(point);
			if (column == null) {
				return;
			}
			if (e.button == 1 && column.getCellRenderer() instanceof DefaultCellRenderer) {
				DefaultCellRenderer renderer = (DefaultCellRenderer) column.getCellRenderer();
				Rectangle b = getCellBounds(columns.indexOf(column), item);
				renderer.setBounds(b);
				if (renderer.isToggleHit(item, point)) {
					toggle(item, !item.isExpanded());
					return;
				}
			}
			if (e.button == 3 && isCellOrRowSelected(item, column)) {
				return;
			}
			focusItem = item;
			focusColumn = column;
			selectRange(item, column, shift, ctrl, false);
		}
		fireSelection(item, SWT.Selection);
	}

	private boolean isCellOrRowSelected(GridItem item, GridColumn column) {
		return cellSelectionEnabled ? selectedCells.contains(new Point(columns.indexOf(column), items.indexOf(item)))
				: selectedItems.contains(item);
	}

	/** Selects from the anchor to item/column (shift), toggles (ctrl), or selects only this one. */
	private void selectRange(GridItem item, GridColumn column, boolean shift, boolean ctrl, boolean wholeRow) {
		boolean multi = (gridStyle & SWT.MULTI) != 0 || cellSelectionEnabled;
		if (!multi || (!shift && !ctrl)) {
			selectedItems.clear();
			selectedCells.clear();
		}
		if (shift && multi && anchorItem != null) {
			selectedItems.clear();
			selectedCells.clear();
			List<GridItem> rows = shownItems();
			int from = rows.indexOf(anchorItem), to = rows.indexOf(item);
			for (int r = Math.min(from, to); r <= Math.max(from, to); r++) {
				if (cellSelectionEnabled && !wholeRow && anchorColumn != null && column != null) {
					List<GridColumn> shown = shownColumns();
					int a = shown.indexOf(anchorColumn), b = shown.indexOf(column);
					for (int c = Math.min(a, b); c <= Math.max(a, b); c++) {
						addCell(new Point(columns.indexOf(shown.get(c)), items.indexOf(rows.get(r))));
					}
				} else {
					selectRow(rows.get(r));
				}
			}
		} else {
			anchorItem = item;
			anchorColumn = column;
			if (cellSelectionEnabled && !wholeRow) {
				Point cell = new Point(columns.indexOf(column), items.indexOf(item));
				if (ctrl && selectedCells.contains(cell)) {
					selectedCells.remove(cell);
				} else {
					addCell(cell);
				}
			} else if (ctrl && !cellSelectionEnabled && selectedItems.contains(item)) {
				selectedItems.remove(item);
			} else {
				selectRow(item);
			}
		}
		redraw();
	}

	private void fireSelection(GridItem item, int type) {
		Event e = new Event();
		e.item = item;
		notifyListeners(type, e);
	}

	private void onMouseMove(Event e) {
		if (resizingRow != null) {
			resizingRow.setHeight(Math.max(4, resizeStartHeight + e.y - pressY));
			return;
		}
		if (resizingColumn != null) {
			resizingColumn.setWidth(Math.max(4, resizeStartWidth + e.x - pressX));
			notifyColumn(resizingColumn, SWT.Resize);
			return;
		}
		if (pressedColumn != null) {
			if (pressedColumn.getMoveable() && Math.abs(e.x - pressX) > 5) {
				movingColumn = true;
				dropIndex = dropIndexAt(e.x);
				redraw();
			}
			return;
		}
		boolean inHeader = headerVisible && e.y < getHeaderHeight() && e.x >= getItemHeaderWidth();
		setCursor(inHeader && columnEdgeAt(e.x) != null ? getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE)
				: rowEdgeAt(e.x, e.y) != null ? getDisplay().getSystemCursor(SWT.CURSOR_SIZENS) : null);
		setHoverColumn(inHeader ? getColumn(new Point(e.x, e.y)) : null);
	}

	private void setHoverColumn(GridColumn column) {
		if (hoverColumn != column) {
			hoverColumn = column;
			redraw();
		}
	}

	private int dropIndexAt(int x) {
		List<GridColumn> shown = shownColumns();
		int left = getItemHeaderWidth() - hScroll.getSelection();
		for (int i = 0; i < shown.size(); i++) {
			if (x < left + shown.get(i).getWidth() / 2) {
				return i;
			}
			left += shown.get(i).getWidth();
		}
		return shown.size();
	}

	private void onMouseUp(Event e) {
		GridColumn pressed = pressedColumn;
		boolean moved = movingColumn;
		resizingColumn = pressedColumn = null;
		resizingRow = null;
		movingColumn = false;
		if (moved) {
			moveColumn(pressed, dropIndex);
		} else if (pressed != null && pressed == getColumn(new Point(e.x, e.y)) && e.y < getHeaderHeight()) {
			notifyColumn(pressed, SWT.Selection);
		}
		dropIndex = -1;
		redraw();
	}

	/** Moves a column before the shown column at target; it stays inside its group, and out of others. */
	private void moveColumn(GridColumn column, int target) {
		List<GridColumn> shown = shownColumns();
		GridColumn before = target < shown.size() ? shown.get(target) : null;
		GridColumn after = target > 0 ? shown.get(target - 1) : null;
		GridColumnGroup group = column.getColumnGroup();
		if (group != null ? (before == null || before.getColumnGroup() != group) && (after == null || after.getColumnGroup() != group)
				: before != null && after != null && before.getColumnGroup() != null && before.getColumnGroup() == after.getColumnGroup()) {
			return;
		}
		if (before == column || after == column) {
			return;
		}
		List<GridColumn> order = new ArrayList<GridColumn>(displayOrder);
		order.remove(column);
		order.add(before != null ? order.indexOf(before) : order.size(), column);
		int[] indexes = new int[order.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = columns.indexOf(order.get(i));
		}
		setColumnOrder(indexes);
	}

	private void onMouseDoubleClick(Event e) {
		GridItem item = getItem(new Point(e.x, e.y));
		if (item != null && e.x >= getItemHeaderWidth()) {
			fireSelection(item, SWT.DefaultSelection);
		}
	}

	private void onKeyDown(Event e) {
		if (!selectionEnabled || items.isEmpty()) {
			return;
		}
		List<GridItem> rows = shownItems();
		List<GridColumn> shown = shownColumns();
		int row = focusItem == null ? -1 : rows.indexOf(focusItem);
		GridColumn column = focusColumn != null && shown.contains(focusColumn) ? focusColumn : (shown.isEmpty() ? null : shown.get(0));
		switch (e.keyCode) {
		case SWT.ARROW_UP:
			row--;
			break;
		case SWT.ARROW_DOWN:
			row++;
			break;
		case SWT.PAGE_UP:
			row -= rowsThatFit();
			break;
		case SWT.PAGE_DOWN:
			row += rowsThatFit();
			break;
		case SWT.HOME:
			row = 0;
			break;
		case SWT.END:
			row = rows.size() - 1;
			break;
		case SWT.ARROW_LEFT:
		case SWT.ARROW_RIGHT:
			boolean right = e.keyCode == SWT.ARROW_RIGHT;
			if (cellSelectionEnabled && column != null) {
				GridColumn next = right ? getNextVisibleColumn(column) : getPreviousVisibleColumn(column);
				column = next != null ? next : column;
			} else if (focusItem != null && focusItem.hasChildren() && focusItem.isExpanded() != right) {
				toggle(focusItem, right);
				return;
			}
			break;
		default:
			return;
		}
		row = Math.max(0, Math.min(row, rows.size() - 1));
		GridItem item = rows.get(row);
		boolean shift = (e.stateMask & SWT.SHIFT) != 0;
		focusItem = item;
		focusColumn = column;
		selectRange(item, cellSelectionEnabled ? column : null, shift, false, !cellSelectionEnabled);
		showItem(item);
		if (column != null) {
			showColumn(column);
		}
		fireSelection(item, SWT.Selection);
	}

	private void onDispose() {
		disposing = true;
		for (GridItem item : getItems()) {
			item.dispose();
		}
		for (GridColumnGroup group : getColumnGroups()) {
			group.dispose();
		}
		for (GridColumn column : getColumns()) {
			column.dispose();
		}
	}
}
