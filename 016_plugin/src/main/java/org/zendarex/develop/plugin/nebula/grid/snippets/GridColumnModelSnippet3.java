/*
 * Shows the same kind of four-column, ten-row data in a plain SWT Table through a JFace
 * TableViewer, reusing the DS label provider, key listener and sort listener. Column widths come
 * from a JFace TableColumnLayout on the table's parent rather than from a DSGridLayout. The
 * constructor builds the columns before setting the input, and main runs the SWT event loop.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.nebula.grid.GridKeyListener;
import org.zendarex.develop.plugin.nebula.grid.GridSortSelectionListener;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class GridColumnModelSnippet3 {

	private class ContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			return ((List) inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	public GridColumnModelSnippet3(Shell shell) {

		TableViewer tv = new TableViewer(shell, SWT.H_SCROLL | SWT.V_SCROLL);

		// The label provider is built from the table control, since no Grid exists here.
		tv.setLabelProvider(new DSGridTableLabelProvider(tv.getControl()));
		tv.setContentProvider(new ContentProvider());
		tv.getTable().addKeyListener(new GridKeyListener());
		tv.getTable().setLinesVisible(true);
		tv.getTable().setHeaderVisible(true);
		
		tv.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Columns are created before setInput, so each list position has a column to show in.
		createColumns(tv);

		tv.setInput(createRows(10));

	}

	private List createColumns(TableViewer tv) {

		Table table = tv.getTable();

		// The layout is set on the table's parent before the columns are added, and each column is
		// registered with it right after it is created.
		TableColumnLayout layout = new TableColumnLayout() ; 
		// The parent is the shell, so this replaces the FillLayout set in main; TableColumnLayout
		// expects the table to be the only child of that parent, which is the case here.
		table.getParent().setLayout(layout) ;
		
		List columns = new ArrayList();
		GridSortSelectionListener listener = new GridSortSelectionListener(tv, SWT.UP, false);

		FontRegistry fr = new FontRegistry();

		TableColumn column = new TableColumn(table, SWT.CENTER);
		column.setText("SEQ\n1");
		column.setMoveable(true);
		column.addSelectionListener(listener);
		columns.add(column);
		// All four columns get weight 25 with a 200-pixel minimum: a 1000-pixel table gives each
		// column 250 pixels, while below 800 pixels the minimums win and each column stays at 200.
		layout.setColumnData(column, new ColumnWeightData(25,200,true));

		TableColumn column1 = new TableColumn(table, SWT.CENTER);
		column1.setText("NAME");
		column1.addSelectionListener(listener);
		columns.add(column1);
		layout.setColumnData(column1, new ColumnWeightData(25,200,true));

		TableColumn column2 = new TableColumn(table, SWT.CENTER);
		column2.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column2.addSelectionListener(listener);
		columns.add(column2);
		layout.setColumnData(column2, new ColumnWeightData(25,200,true));

		TableColumn column3 = new TableColumn(table, SWT.CENTER);
		column3.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column3.addSelectionListener(listener);
		columns.add(column3);
		layout.setColumnData(column3, new ColumnWeightData(25,200,true));

		return columns;
	}

	/**
	 * Each row is a List of four values in column order, and only the index changes between rows.
	 */
	private List createRows(int count) {
		List rows = new ArrayList();
		for (int i = 0; i < count; i++) {
			List data = new ArrayList();
			data.add(Integer.valueOf(i));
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

		new GridColumnModelSnippet3(shell);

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
