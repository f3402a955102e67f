/*
 * Opens an SWT window with a Nebula GridTableViewer of four columns: a fixed-width first column, a
 * text column, and two columns inside a collapsible group, shown in a rearranged order. The
 * constructor styles the grid through ResourceFactory and installs a DSGridLayout. It then builds
 * the columns, reorders them, and only after that sets the input. createRows puts either a plain
 * value or a DSGridCellModel in the first position, so the label provider receives both kinds in
 * one column.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.PluginInstance;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.nebula.grid.GridKeyListener;
import org.zendarex.develop.plugin.nebula.grid.GridSortSelectionListener;
import org.zendarex.develop.plugin.nebula.grid.layout.DSGridLayout;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridColumnModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridItemModel;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridHeaderGroupRenderer;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridHeaderRenderer;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class GridColumnModelSnippet2 {

	/**
	 * Returns the List input as an array; input of any other type fails the cast.
	 */
	private class ContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			return ((List) inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	public GridColumnModelSnippet2(Shell shell) {

		PluginInstance.getInstance() ;

		GridTableViewer tv = new GridTableViewer(shell, SWT.H_SCROLL | SWT.V_SCROLL);

		tv.setLabelProvider(new DSGridTableLabelProvider(tv.getGrid()));
		tv.setContentProvider(new ContentProvider());
		tv.getGrid().addKeyListener(new GridKeyListener());
		tv.getGrid().setCellSelectionEnabled(true);
		tv.getGrid().setLinesVisible(true);
		tv.getGrid().setHeaderVisible(true);

		tv.getGrid().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Colors and font are applied through ResourceFactory; the font is looked up by the name
		// BASE_TEXT_FONT.
		ResourceFactory.applyGridColor(tv.getGrid()) ;
		ResourceFactory.applyFont(tv.getGrid(), "BASE_TEXT_FONT") ;

		DSGridLayout layout = new DSGridLayout();

		// Entries are added in the same order the columns are created: a fixed 200 pixels that
		// cannot be resized, then a non-resizable weight of 25, then two resizable weights of 25.
		layout.addColumnData(new ColumnPixelData(200,false)) ;
		layout.addColumnData(new ColumnWeightData(25,false)) ;
		layout.addColumnData(new ColumnWeightData(25,true)) ;
		layout.addColumnData(new ColumnWeightData(25,true)) ;

		tv.getGrid().setLayout(layout);

		createColumns(tv);

		// The order is set after the columns exist, since the array needs one index per column:
		// grouped columns 2 and 3 show first, then NAME, then SEQ, and the two grouped columns
		// stay next to each other.
		tv.getGrid().setColumnOrder(new int[] {2,3,1,0});
		tv.setInput(createRows(10));

	}

	private List createColumns(GridTableViewer tv) {

		Grid table = tv.getGrid();

		List columns = new ArrayList();
		// One sort listener, tied to this viewer, is added to every column.
		GridSortSelectionListener listener = new GridSortSelectionListener(tv, SWT.UP, false);

		FontRegistry fr = new FontRegistry();

		PluginInstance plugin = PluginInstance.getInstance() ;

		DSGridHeaderRenderer renderer = new DSGridHeaderRenderer() ;

		DSGridHeaderGroupRenderer headerGroupRenderer = new DSGridHeaderGroupRenderer() ;

		GridColumn column = new GridColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("SEQ\n1");
		// Column 0 can be moved but not resized by the user, matching its fixed pixel entry in the
		// layout.
		column.setResizeable(false);
		column.setMoveable(true);
		column.addSelectionListener(listener);

		DSGridColumnModel model = new DSGridColumnModel(SWT.RIGHT);

		column.setData(model);
		columns.add(column);

		// font
		model.setFont(fr.getBold(Display.getCurrent().getSystemFont().getFontData()[0].getName()));

		GridColumn column1 = new GridColumn(table, SWT.CENTER);
		column1.setWidth(200);
		column1.setText("NAME\n1");
		column1.setMoveable(true);
		column1.addSelectionListener(listener);
		// A left-aligned model with no format and no suffix.
		column1.setData(new DSGridColumnModel(SWT.LEFT));
		columns.add(column1);

		// SWT.TOGGLE gives the group header an expand/collapse toggle; setExpanded(true) makes the
		// group start expanded.
		GridColumnGroup columnGroup = new GridColumnGroup(table,SWT.CENTER |SWT.TOGGLE) ;

		columnGroup.setHeaderRenderer(headerGroupRenderer) ;
		columnGroup.setText("Information\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd") ;

		columnGroup.setExpanded(true) ;

		GridColumn column2 = new GridColumn(columnGroup, SWT.CENTER);
		column2.setWidth(200);
		column2.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column2.setMoveable(true);
		column2.addSelectionListener(listener);
		// Under this pattern 70.5584 formats as 70.56, and the model adds a percent suffix.
		DSGridColumnModel model1 = new DSGridColumnModel(SWT.RIGHT);
		model1.setSuffix("%");
		model1.setFormat(new DecimalFormat("#,###,###,##0.00"));
		column2.setData(model1);
		columns.add(column2);

		GridColumn column3 = new GridColumn(columnGroup, SWT.CENTER);
		column3.setWidth(200);
		column3.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column3.setMoveable(true);
		column3.addSelectionListener(listener);
		DSGridColumnModel model2 = new DSGridColumnModel(SWT.RIGHT);
		model2.setSuffix("\ufffd\ufffd");
		// No decimals and grouped thousands, so 10000000 formats as 10,000,000.
		model2.setFormat(new DecimalFormat("###,###,###,##0"));
		column3.setData(model2);
		columns.add(column3);

		return columns;
	}

	/**
	 * Builds count DSGridItemModel rows with four values each, in column order.
	 */
	private List createRows(int count) {
		List rows = new ArrayList();
		for (int i = 0; i < count; i++) {
			DSGridItemModel data = new DSGridItemModel();
			// Odd rows put a left-aligned DSGridCellModel with a red background in the first
			// position, and even rows put a plain Integer there; of ten rows, rows 1, 3, 5, 7 and
			// 9 get the cell model.
			if (i % 2 > 0) {
				DSGridCellModel cellModel = new DSGridCellModel(SWT.LEFT) ;
				cellModel.setValue(i) ;
				cellModel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
				data.add(cellModel);
			}
			else {
				data.add(Integer.valueOf(i));
			}
			data.add("\ufffd\ufffd\u022e\ufffd\ufffd");
			data.add(Double.valueOf(70.5584));
			data.add(Integer.valueOf(10000000));
			rows.add(data);
		}
		return rows;
	}

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout(SWT.VERTICAL));

		new GridColumnModelSnippet2(shell);

		shell.open();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		display.dispose();
	}

}
