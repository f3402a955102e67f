/*
 * Opens an SWT window with a Nebula GridTableViewer of ten rows, where DSGridColumnModel objects
 * attached to columns carry alignment, colors, font, number format and suffix. The constructor
 * sets up the viewer and installs a DSGridLayout with four equal weights. It then calls
 * createColumns and only afterwards sets the input from createRows. Each row is a plain List whose
 * positions match the four columns: an index, a line-broken text, a Double and an Integer.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.nebula.grid.GridKeyListener;
import org.zendarex.develop.plugin.nebula.grid.GridSortSelectionListener;
import org.zendarex.develop.plugin.nebula.grid.layout.DSGridLayout;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridColumnModel;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridCellRenderer;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridHeaderRenderer;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class GridColumnModelSnippet1 {

	/**
	 * Accepts only a List as input and hands back its entries as the viewer's elements.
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

	public GridColumnModelSnippet1(Shell shell) {

		GridTableViewer tv = new GridTableViewer(shell, SWT.H_SCROLL | SWT.V_SCROLL);

		tv.setLabelProvider(new DSGridTableLabelProvider(tv.getGrid(), false));
		tv.setContentProvider(new ContentProvider());
		tv.getGrid().addKeyListener(new GridKeyListener());
		// Cell selection lets single cells, not only whole rows, be selected; the key listener is
		// attached to the same grid.
		tv.getGrid().setCellSelectionEnabled(true);
		tv.getGrid().setLinesVisible(true);
		tv.getGrid().setHeaderVisible(true);

		tv.getGrid().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		DSGridLayout layout = new DSGridLayout();

		// Four equal weights of 25, one per column made in createColumns, split the width evenly:
		// in an 800-pixel grid each column gets 200 pixels.
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));

		tv.getGrid().setLayout(layout);

		// Auto preferred height lets rows grow to fit their content, which the word-wrapped second
		// column and its line-broken text rely on.
		tv.setAutoPreferredHeight(true);

		// Columns are created before setInput, so the label provider has a column for each list
		// position.
		createColumns(tv);
		tv.setInput(createRows(10));

	}

	/**
	 * Creates four columns, each with the shared sort listener, a header renderer and a cell
	 * renderer; the first, third and fourth also get a DSGridColumnModel through setData, and the
	 * second gets none.
	 */
	private List createColumns(GridTableViewer tv) {

		Grid table = tv.getGrid();

		List columns = new ArrayList();
		GridSortSelectionListener listener = new GridSortSelectionListener(tv, SWT.UP, false);

		FontRegistry fr = new FontRegistry();

		GridColumn column = new GridColumn(table, SWT.CENTER);
		column.setWidth(200);
		// The newline splits the header over two lines.
		column.setText("SEQ\n1");
		column.setMoveable(true);
		column.addSelectionListener(listener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());
		column.setCellRenderer(new DSGridCellRenderer());

		DSGridColumnModel model = new DSGridColumnModel(SWT.RIGHT);
		model.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
		model.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

		// The model is stored by reference, so the font set on it afterwards still applies to this
		// column.
		column.setData(model);
		columns.add(column);

		// font
		model.setFont(fr.getBold(Display.getCurrent().getSystemFont().getFontData()[0].getName()));

		GridColumn column1 = new GridColumn(table, SWT.CENTER);
		column1.setWidth(200);
		column1.setText("NAME\nTEXT");
		column1.addSelectionListener(listener);
		column1.setHeaderRenderer(new DSGridHeaderRenderer());
		column1.setCellRenderer(new DSGridCellRenderer());
		// Word wrap lets each row's line-broken text show in full, together with auto preferred
		// height.
		column1.setWordWrap(true);

		columns.add(column1);

		GridColumn column2 = new GridColumn(table, SWT.CENTER);
		column2.setWidth(200);
		column2.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column2.addSelectionListener(listener);
		column2.setHeaderRenderer(new DSGridHeaderRenderer());
		column2.setCellRenderer(new DSGridCellRenderer());

		DSGridColumnModel model1 = new DSGridColumnModel(SWT.RIGHT);
		model1.setSuffix("%");
		// Under this pattern 70.5584 formats as 70.56; the model also carries a percent suffix and
		// red text.
		model1.setFormat(new DecimalFormat("#,###,###,##0.00"));
		model1.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		column2.setData(model1);
		columns.add(column2);

		GridColumn column3 = new GridColumn(table, SWT.CENTER);
		column3.setWidth(200);
		column3.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column3.addSelectionListener(listener);
		column3.setHeaderRenderer(new DSGridHeaderRenderer());
		column3.setCellRenderer(new DSGridCellRenderer());

		DSGridColumnModel model2 = new DSGridColumnModel(SWT.RIGHT);
		model2.setSuffix("\ufffd\ufffd");
		// This pattern drops decimals and groups thousands, so 10000000 formats as 10,000,000.
		model2.setFormat(new DecimalFormat("###,###,###,##0"));
		model2.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		column3.setData(model2);
		columns.add(column3);

		return columns;
	}

	/**
	 * Each row holds four values in column order, and only the index differs between rows.
	 */
	private List createRows(int count) {
		List rows = new ArrayList();
		for (int i = 0; i < count; i++) {
			List data = new ArrayList();
			data.add(Integer.valueOf(i));
			data.add("\ufffd\ufffd\u022e\ufffd\ufffd\n\ufffd\u07b7\ufffd");
			data.add(Double.valueOf(70.5584));
			data.add(Integer.valueOf(10000000));
			rows.add(data);
		}
		return rows;
	}

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		// No size is set, so the shell opens at its default size with the viewer filling it.
		shell.setLayout(new FillLayout(SWT.VERTICAL));

		new GridColumnModelSnippet1(shell);

		shell.open();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		display.dispose();
	}

}
