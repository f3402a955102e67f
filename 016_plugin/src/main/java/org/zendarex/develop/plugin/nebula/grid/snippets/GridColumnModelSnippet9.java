/*
 * Builds an SWT window holding a JFace table of 10,000 generated rows under 35 header columns, as
 * a standalone runnable snippet. The constructor sets a label provider and a list-backed content
 * provider on a virtual TableViewer, gives the table a weighted layout, creates the columns, and
 * only then sets the input, so the columns exist when rows are handed over. createRows builds each
 * row as a list of values ordered by position, and main opens the shell and runs the event loop
 * until the window is closed.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class GridColumnModelSnippet9 {
	
	/**
	 * Feeds the viewer from a List input: each entry of the list becomes one table row, in list
	 * order.
	 */
	private class ContentProvider implements IStructuredContentProvider {
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
		 *      java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object element) {
			// The input must be a List. Any other type fails with ClassCastException, and a null
			// input fails with NullPointerException. For the input from createRows(10000) this
			// yields an array of 10,000 row lists.
			return ((List) element).toArray();
		}
	}
	public GridColumnModelSnippet9(Shell shell) {
		// SWT.VIRTUAL lets the table create its items lazily as rows scroll into view, so a
		// 10,000-row input does not build every item at once.
		TableViewer viewer = new TableViewer(shell, SWT.VIRTUAL | SWT.V_SCROLL | SWT.H_SCROLL);
		// The label provider is given the table created on the line above, so it can only be set
		// after the viewer exists.
		viewer.setLabelProvider(new DSGridTableLabelProvider(viewer.getTable()));
		viewer.setContentProvider(new ContentProvider());
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The layout holds four equal weights of 25, so four columns would share the width in
		// quarters; the true flag marks each of them as resizable.
		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		viewer.getTable().setLayout(layout);
		
		// Columns are created before setInput, so the viewer already has its columns when it first
		// asks for row labels; the returned list is not kept here.
		createColumns(viewer);
		viewer.setInput(createRows(10000));
	}

	// 컬럼 모델 생성
	private List createColumns (TableViewer viewer) {
		Table table = viewer.getTable();
		
		ArrayList models = new ArrayList();
		TableColumn column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		// The header text puts a line break between SEQ and 1. Only this first column is made
		// moveable, so it is the only one the user can drag to a new position.
		column.setText("SEQ" + "\n" + "1");
		column.setMoveable(true);
		models.add(column);

		// Every later column repeats the same width, alignment and list step with its own header
		// text, and none of them is moveable.
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("NAME");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);

		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		models.add(column);
		
		return models;
	}

	// 행 데이터 생성
	private List createRows(int rowCount) {
		ArrayList rows = new ArrayList();

		for (int r = 0; r < rowCount; r++) {
			ArrayList row = new ArrayList();
			// Autoboxing stores r as an Integer, so this first entry counts up from 0 to rowCount
			// - 1 across the rows.
			row.add(r);
			row.add("\ufffd\ufffd\u022e\ufffd\ufffd");
			row.add(Double.valueOf(70.5584));
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			row.add(10000000);
			rows.add(row);
		}

		return rows;
	}

	/**
	 * Entry point: creates the display and shell, lets the snippet add its table, and then opens
	 * the shell.
	 */
	public static void main(String[] args) {
		// Create the Display
        Display myDisplay = new Display();
        // Create the Shell
        Shell myShell = new Shell(myDisplay);
        // FillLayout gives the shell's only child, the table, the whole client area.
        myShell.setLayout(new FillLayout(SWT.VERTICAL));
        // Add the Custom Widget to the Shell
        new GridColumnModelSnippet9(myShell);
        myShell.open();
        // Dispatches pending events, sleeps when none are waiting, and stops once the shell has
        // been closed and disposed.
        while (!myShell.isDisposed()) {
            if (!myDisplay.readAndDispatch()) {
                myDisplay.sleep();
            }
        }
        // Frees the display's operating-system resources after the loop ends.
        myDisplay.dispose();
	}

}
