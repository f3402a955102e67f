/*
 * Stacks a data grid above a header-less totals grid in one composite and drives both from the
 * composite's own scroll bars, which stay hidden until content overflows. Resizing the composite
 * or the data grid recomputes the bars. Dragging a bar scrolls the data grid vertically and both
 * grids horizontally. A key press in either grid copies its horizontal offset to the other.
 * setInput feeds both viewers and calls GridUtils.fillTotalTable. columnMirror and packColumn
 * match columns by index, so both grids need the same column count.
 */
package org.zendarex.develop.plugin.nebula.grid;

import org.zendarex.develop.plugin.nebula.grid.layout.DSGridLayout;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

public class DSGridTotalComposite extends Composite implements Listener{

	private GridTableViewer dataViewer = null;
	private GridTableViewer totalViewer = null;

	private Grid dataGrid = null;
	private Grid totalGrid = null;

	private ScrollBar verticalBar = null;
	private ScrollBar horizontalBar = null;

	/**
	 * Last offsets read from the composite's bars in their selection handlers.
	 */
	int hScrollSelection = 0;
	int vScrollSelection = 0;

	/**
	 * Header height plus the height of every row, recomputed by updateScrollBars.
	 */
	int contentHeight = 0;
	int scrollWidth = 0;

	/**
	 * Makes columnMirror add its listeners only on the first call.
	 */
	boolean columnsMirrored = false;

	public DSGridTotalComposite(Composite parent, int style) {
		super(parent, style);

		// Single column with no margins and a 1-pixel gap between the data grid and the totals
		// grid.
		GridLayout groupLayout = new GridLayout(1, false);
		groupLayout.horizontalSpacing = 0;
		groupLayout.marginBottom = 0;
		groupLayout.marginHeight = 0;
		groupLayout.marginLeft = 0;
		groupLayout.marginRight = 0;
		groupLayout.marginTop = 0;
		groupLayout.marginWidth = 0;
		groupLayout.verticalSpacing = 1;
		this.setLayout(groupLayout);

		// The composite must be created with SWT.H_SCROLL and SWT.V_SCROLL; without them these
		// bars are null and the next lines throw.
		verticalBar = this.getVerticalBar();
		horizontalBar = this.getHorizontalBar();
		verticalBar.setVisible(false);
		horizontalBar.setVisible(false);

		// Passing this makes both grids children of this composite, laid out by groupLayout.
		init(this);
	}

	public void init(Composite parent) {
		this.addControlListener(new ControlListener() {
			@Override
			public void controlResized(ControlEvent e) {
				updateScrollBars();
			}
			@Override
			public void controlMoved(ControlEvent e) {

			}
		});
		dataViewer = new GridTableViewer(parent, SWT.NONE);
		dataGrid = dataViewer.getGrid();
		dataGrid.addKeyListener(new GridKeyListener());
		dataGrid.setCellSelectionEnabled(true);
		dataGrid.setLinesVisible(true);
		dataGrid.setHeaderVisible(true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		dataGrid.setLayoutData(gridData);
		dataGrid.addControlListener(new ControlListener() {

			@Override
			public void controlResized(ControlEvent e) {
				updateScrollBars();
			}

			@Override
			public void controlMoved(ControlEvent e) {

			}
		});
		totalViewer = new GridTableViewer(parent, SWT.NONE);
		totalGrid = totalViewer.getGrid();
		totalGrid.addKeyListener(new GridKeyListener());
		totalGrid.setCellSelectionEnabled(true);
		totalGrid.setLinesVisible(true);
		totalGrid.setHeaderVisible(false);
		// The totals grid grabs only horizontal space, so it keeps its own height under the data
		// grid, which takes the rest.
		GridData totalGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		totalGrid.setLayoutData(totalGridData);

		// Only the data grid scrolls vertically; the totals rows stay fixed.
		verticalBar.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				if (verticalBar.isVisible()) {
					vScrollSelection = verticalBar.getSelection();
					dataGrid.setVScrollSelection(vScrollSelection);
					dataGrid.redraw();
				}
			}
		});
		horizontalBar.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				if (horizontalBar.isVisible()) {
					hScrollSelection = horizontalBar.getSelection();
					dataGrid.setHScrollSelection(hScrollSelection);
					totalGrid.setHScrollSelection(hScrollSelection);
					dataGrid.redraw();
					totalGrid.redraw();
				}
			}
		});
		dataGrid.setVScrolledBaseSelection(false);
		dataGrid.setHScrolledBaseSelection(false);
		totalGrid.setHScrolledBaseSelection(false);

		// handleEvent receives KeyDown and MouseMove from both grids but acts only on KeyDown.
		dataGrid.addListener(SWT.KeyDown, this);
		totalGrid.addListener(SWT.KeyDown, this);
		dataGrid.addListener(SWT.MouseMove, this);
		totalGrid.addListener(SWT.MouseMove, this);
	}

	/**
	 * Shows the bar with range 1..maximum, a step of 100 and a page equal to the visible width.
	 * The thumb expression reduces to selection; for example, maximum 900 and selection 600 give
	 * thumb 600 and page 600.
	 */
	private void configureScrollBar(ScrollBar scrollBar, int maximum,
			int selection) {
		scrollBar.setVisible(true);
		scrollBar.setMinimum(1);
		scrollBar.setMaximum(maximum);
		scrollBar.setIncrement(100);
		scrollBar.setPageIncrement(selection);
		scrollBar.setThumb(maximum - (maximum - selection));
	}

	/**
	 * Both viewers share one content provider and one label provider.
	 */
	public void setContentProfider(IContentProvider provider) {
		dataViewer.setContentProvider(provider);
		totalViewer.setContentProvider(provider);
	}

	public void setLabelProvider(IBaseLabelProvider provider) {
		dataViewer.setLabelProvider(provider);
		totalViewer.setLabelProvider(provider);
	}

	public Grid getDataGrid() {
		return this.dataGrid;
	}

	public Grid getTotalGrid() {
		return this.totalGrid;
	}

	public GridTableViewer getDataViewer() {
		return this.dataViewer;
	}

	public GridTableViewer getTotalViewer() {
		return this.totalViewer;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		// A key move in the data grid copies both its offsets to the bars and its horizontal
		// offset to the totals grid. A key move in the totals grid syncs only the horizontal
		// offset.
		if (event.type == SWT.KeyDown) {
			if (event.widget.equals(dataGrid)) {
				int selection = dataGrid.getHScrollSelection();
				int vSelection = dataGrid.getVScrollSelection();
				totalGrid.setHScrollSelection(selection);
				totalGrid.redraw();
				verticalBar.setSelection(vSelection);
				horizontalBar.setSelection(selection);
			}
			else
			if (event.widget.equals(totalGrid)) {
				int selection = totalGrid.getHScrollSelection();
				dataGrid.setHScrollSelection(selection);
				dataGrid.redraw();
				horizontalBar.setSelection(selection);
			}
		}
	}

	/**
	 * Column i of the totals grid must exist for every data column, or getColumn throws. Columns
	 * added after the first call are not mirrored, because the flag is already set.
	 */
	public void columnMirror() {
		if (!columnsMirrored) {
			int columnCount = dataGrid.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				GridColumn column = dataGrid.getColumn(i);
				column.addControlListener(new DSGridColumnMirrorListener(totalGrid.getColumn(i)));
			}
			columnsMirrored = true;
		}
	}

	/**
	 * Packs each column pair, then widens the narrower column to the wider one. For example, data
	 * 80 and totals 120 set the data column to 120.
	 */
	public void packColumn() {
		int selection = 0;
		int columnCount = dataGrid.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			GridColumn dataColumn = dataGrid.getColumn(i);
			GridColumn totalColumn = totalGrid.getColumn(i);
			dataColumn.pack();
			totalColumn.pack();

			if (dataColumn.getWidth() > totalColumn.getWidth())
				totalColumn.setWidth(dataColumn.getWidth());
			else
				dataColumn.setWidth(totalColumn.getWidth());
		}
		dataGrid.layout();
	}

	/**
	 * target needs at least as many columns as source.
	 */
	private void copyColumnWidths(Grid source, Grid target) {
		int columnCount = source.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			target.getColumn(i).setWidth(source.getColumn(i).getWidth());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Composite#setLayout(org.eclipse.swt.widgets.Layout)
	 */
	@Override
	public void setLayout(Layout layout) {
		// A DSGridLayout goes to the data grid, not to this composite. The constructor sets its
		// GridLayout before dataGrid exists, so that call takes the else branch.
		if (layout instanceof DSGridLayout) {
			if  (dataGrid != null)
				dataGrid.setLayout(layout);
		}
		else
			super.setLayout(layout);
	}

	public void updateScrollBar(Grid grid) {
	}

	/**
	 * Both inputs must be set before the totals are filled and the bars are measured.
	 */
	public void setInput(Object datasource, Object totalsource) {
		dataViewer.setInput(datasource);
		totalViewer.setInput(totalsource);
		GridUtils.fillTotalTable(this);

		updateScrollBars();
	}

	private void updateScrollBars() {
		dataGrid.layout(true);
		totalGrid.layout(true);

		Rectangle clientArea = dataGrid.getBounds();
		// For example, header 25, item height 20, lines visible and 10 items give 25 + 21 * 10 =
		// 235.
		int titleRows = dataGrid.getHeaderHeight() + (dataGrid.getItemHeight() + (dataGrid.getLinesVisible() ? 1 : 0)) * dataGrid.getItemCount();

		contentHeight = titleRows;

		if (contentHeight > clientArea.height) {
			// Number of rows that fit below the header.
			int rows = (int)(1.0 * (clientArea.height - dataGrid.getHeaderHeight() + 1) / (dataGrid.getItemHeight() + 1));

			verticalBar.setVisible(true);
			verticalBar.setMinimum(0);
			verticalBar.setMaximum(dataGrid.getCurrentVisibleItemCount());
			verticalBar.setThumb(rows);
		}
		else {
			// Content fits, so the bar is hidden and the data grid is reset to its top row.
			verticalBar.setVisible(false);
			verticalBar.setSelection(0);
			dataGrid.setVScrollSelection(0);
		}

		GridUtils.fillTotalTable(this);

		clientArea = dataGrid.getBounds();

		int dataWidth = 0;
		int totalWidth = 0;
		int columnCount = dataGrid.getColumnCount();

		// A totals column is counted only when the data column at the same index is visible.
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			GridColumn dataColumn = dataGrid.getColumn(columnIndex);
			GridColumn totalColumn = totalGrid.getColumn(columnIndex);
			if (dataColumn.isVisible()) {
				dataWidth += dataColumn.getWidth();
				totalWidth += totalColumn.getWidth();
			}
		}

		// The wider of the two grids decides whether the horizontal bar is needed.
		int maxWidth = dataWidth < totalWidth ? totalWidth : dataWidth;


		if (maxWidth > clientArea.width) {
			// For example, a width of 900 in a 600-pixel area gives a bar range of 1..900 with
			// thumb 600; both grids then take the bar's current selection.
			configureScrollBar(horizontalBar, maxWidth, clientArea.width);
			dataGrid.setHScrollSelection(horizontalBar.getSelection());
			totalGrid.setHScrollSelection(horizontalBar.getSelection());
			dataGrid.redraw();
			totalGrid.redraw();
		}
		else {

			horizontalBar.setVisible(false);
			dataGrid.setHScrollSelection(0);
			totalGrid.setHScrollSelection(0);
			dataGrid.redraw();
			totalGrid.redraw();
		}
	}
}
