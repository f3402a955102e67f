/*
 * Builds a standalone SWT window that shows a DSGridTotalComposite: a data grid of 100 formatted
 * rows paired with a totals grid that holds a single row. The constructor gives both
 * GridTableViewers the same kind of content and label provider and creates five columns on each
 * grid. It then calls columnMirror, sets both inputs and packs the columns. Finally it installs a
 * DSGridLayout built from the packed widths. createItemModels supplies the rows for both viewers,
 * one DSGridCellModel per column, so each row lines up with the five columns.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.nebula.grid.DSGridColumn;
import org.zendarex.develop.plugin.nebula.grid.DSGridTotalComposite;
import org.zendarex.develop.plugin.nebula.grid.GridSortSelectionListener;
import org.zendarex.develop.plugin.nebula.grid.layout.DSGridLayout;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridItemModel;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridHeaderGroupRenderer;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridHeaderRenderer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DSGridTotalCompositeSnippet {

	/**
	 * Passes the viewer input straight through as an array; the input must be a List, since any
	 * other type fails the cast when the viewer asks for its elements.
	 */
	private class MyContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
				return ((List) inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	public DSGridTotalCompositeSnippet(Shell shell) {

		// Both viewers come from this composite: the data viewer holds the rows and the total
		// viewer holds the single summary row.
		DSGridTotalComposite totalComp = new DSGridTotalComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL) ;

		GridTableViewer tv = totalComp.getDataViewer();

		tv.setContentProvider(new MyContentProvider());
		tv.setLabelProvider(new DSGridTableLabelProvider(tv.getGrid()));
		tv.getGrid().setLinesVisible(true);

		// The total viewer is set up the same way as the data viewer, so its one row goes through
		// the same label logic.
		GridTableViewer tsv = totalComp.getTotalViewer();
		tsv.setContentProvider(new MyContentProvider());
		tsv.setLabelProvider(new DSGridTableLabelProvider(tsv.getGrid()));
		tsv.getGrid().setLinesVisible(true);

		// One sort listener, bound to the data viewer only, is shared by every data column header;
		// the total grid's columns get no listener.
		GridSortSelectionListener listener = new GridSortSelectionListener(tv, SWT.UP, false);

		Grid tsGrid = tsv.getGrid();

		// Five unlabeled 200-pixel columns, matching the five data columns created below and the
		// five cells of each item model.
		new DSGridColumn(tsGrid, SWT.RIGHT).setWidth(200);
		new DSGridColumn(tsGrid, SWT.RIGHT).setWidth(200);
		new DSGridColumn(tsGrid, SWT.RIGHT).setWidth(200);
		new DSGridColumn(tsGrid, SWT.RIGHT).setWidth(200);
		new DSGridColumn(tsGrid, SWT.RIGHT).setWidth(200);


		Grid grid = tv.getGrid();

		DSGridColumn column = new DSGridColumn(grid, SWT.RIGHT);
		column.setWidth(200);
		column.setText("Column 1");
		column.setMoveable(true);
		column.addSelectionListener(listener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());

		// Group header spanning Column 2 and Column 3; columns built with the group as their
		// parent land under its header.
		GridColumnGroup gColumnGroup = new GridColumnGroup(grid, SWT.CENTER);
		gColumnGroup.setHeaderRenderer(new DSGridHeaderGroupRenderer());
		gColumnGroup.setText("1234567890123");

		column = new DSGridColumn(gColumnGroup, SWT.RIGHT);
		column.setWidth(200);
		column.setText("Column 2");
		column.addSelectionListener(listener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());

		column = new DSGridColumn(gColumnGroup, SWT.RIGHT);
		column.setWidth(200);
		column.setText("Column 3");
		column.addSelectionListener(listener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());

		// The second group holds only Column 4, while Column 1 and Column 5 stay top-level, so the
		// header row mixes grouped and ungrouped columns.
		GridColumnGroup gColumnGroup1 = new GridColumnGroup(grid, SWT.CENTER);
		gColumnGroup1.setHeaderRenderer(new DSGridHeaderGroupRenderer());
		gColumnGroup1.setText("ABCDEFGHIJKLMN");

		column = new DSGridColumn(gColumnGroup1, SWT.RIGHT);
		column.setWidth(200);
		column.setText("Column 4");
		column.addSelectionListener(listener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());

		column = new DSGridColumn(grid, SWT.RIGHT);
		column.setWidth(200);
		column.setText("Column 5");
		column.addSelectionListener(listener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());

		// Called once every data column exists and before either viewer gets its input.
		totalComp.columnMirror();

		// 100 data rows but a single total row; with i = 0, that row's five cells all hold 0,
		// shown under the pattern as 0.00.
		tv.setInput(createItemModels(100));
		tsv.setInput(createItemModels(1));

		// Packing happens after the input is set, so the loop below reads widths that reflect the
		// loaded rows.
		totalComp.packColumn();

		int colCount = totalComp.getDataGrid().getColumnCount();
		DSGridLayout layout = new DSGridLayout();

		// Each column gets weight 0 with its current width as the minimum, so it keeps its packed
		// width rather than taking a share of spare space; a column packed to 180 pixels becomes
		// ColumnWeightData(0, 180, true).
		for (int i = 0; i < colCount; i++) {
			GridColumn col = totalComp.getDataGrid().getColumn(i);
			layout.addColumnData(new ColumnWeightData(0, col.getWidth(), true));
		}

		// The layout goes on the composite itself, not on the inner data grid.
		totalComp.setLayout(layout);

	}

	/**
	 * Builds count rows, each a DSGridItemModel with five right-aligned cells in column order;
	 * every cell of row i holds i * 1000000000, with a grouping pattern and a percent suffix.
	 */
	private List createItemModels(int count) {
		List rowModels = new ArrayList();

		for (int i = 0; i < count; i++) {
			DSGridItemModel model1 = new DSGridItemModel();

			// Column 1
			DSGridCellModel cellModel = new DSGridCellModel(SWT.RIGHT);
			// Under this pattern 1000000000 formats as 1,000,000,000.00 and 0 as 0.00.
			cellModel.setFormat(new DecimalFormat("###,###,###,##0.00"));
			cellModel.setSuffix("%");
			cellModel.setValue(i * 1000000000);
			model1.add(cellModel);

			// Column 2
			cellModel = new DSGridCellModel(SWT.RIGHT);
			cellModel.setFormat(new DecimalFormat("###,###,###,##0.00"));
			cellModel.setSuffix("%");
			cellModel.setValue(i * 1000000000);
			model1.add(cellModel);

			// Column 3
			cellModel = new DSGridCellModel(SWT.RIGHT);
			cellModel.setFormat(new DecimalFormat("###,###,###,##0.00"));
			cellModel.setSuffix("%");
			cellModel.setValue(i * 1000000000);
			model1.add(cellModel);

			// Column 4
			cellModel = new DSGridCellModel(SWT.RIGHT);
			cellModel.setFormat(new DecimalFormat("###,###,###,##0.00"));
			cellModel.setSuffix("%");
			cellModel.setValue(i * 1000000000);
			model1.add(cellModel);

			// Column 5
			cellModel = new DSGridCellModel(SWT.RIGHT);
			cellModel.setFormat(new DecimalFormat("###,###,###,##0.00"));
			cellModel.setSuffix("%");
			cellModel.setValue(i * 1000000000);
			model1.add(cellModel);

			rowModels.add(model1);
		}
		return rowModels;
	}

	public static void main(String[] args) {
		// The shell uses a vertical FillLayout, so the composite fills it; the size is fixed at
		// 500 by 500 before the shell opens.
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout(SWT.VERTICAL));

		new DSGridTotalCompositeSnippet(shell);

		shell.setSize(500, 500);
		shell.open();

		// SWT event loop: dispatch pending events, sleep when there are none, and dispose the
		// display once the shell is closed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		display.dispose();
	}

}
