/*
 * Shows a Nebula Grid viewer with 60 moveable columns and 10,000 rows inside a margin-free
 * container, and prints a marker line before and after the input is set. The constructor must
 * build the viewer before populating it, since populateViewer receives the viewer field that
 * createViewer assigns.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.util.ArrayList;

import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class GridTest_1 {
	private GridTableViewer viewer = null;
	private Composite container  = null;
	
	public GridTest_1(Shell shell) {
		container = new Composite(shell, SWT.NONE);
		// One column, zero margins and horizontal spacing, and 1 pixel of vertical spacing between
		// children.
		GridLayout layout = new GridLayout(1, false);
		layout.horizontalSpacing = 0;
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 1;
		container.setLayout(layout);
		
		createViewer(container);
		populateViewer(viewer);
	}

	private void createViewer(Composite parent) {
		viewer = new GridTableViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		// Under the container's GridLayout, this GridData makes the grid grow to fill the
		// container in both directions.
		viewer.getGrid().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.getGrid().setLinesVisible(true);
		viewer.getGrid().setHeaderVisible(true);
		// A row header is shown alongside the 60 data columns, and individual cells are
		// selectable.
		viewer.getGrid().setRowHeaderVisible(true);
		viewer.getGrid().setCellSelectionEnabled(true);
		viewer.setContentProvider(new TestContentProvider());
		viewer.setLabelProvider(new DSGridTableLabelProvider(viewer.getGrid()));
	}
	
	private void populateViewer(GridTableViewer viewer) {
		Grid grid = viewer.getGrid();
		for (int i = 0; i < 60; ++i) {
			GridColumn column = new GridColumn(grid, SWT.CENTER);
			column.setText("TEST_" + i);
			column.setMoveable(true);
			column.setWidth(200);
		}
		ArrayList rows = new ArrayList();
		for (int r = 0; r < 10000; ++r) {
			ArrayList row = new ArrayList();
			
			// Fifteen passes of four values give 60 values per row, one per column. Column index
			// 4c + k gets the k-th value, so column 6 (c 1, k 2) holds 70.5584 and column 5 holds
			// "TEST_" plus the row number.
			for (int c = 0; c < 15; ++c) {
				row.add(r);
				row.add("TEST_" + r);
				row.add(Double.valueOf(70.5584));
				row.add(10000000);
			}
			
			rows.add(row);
		}
		
		// The two printed lines bracket setInput, so the console shows when it starts and when it
		// ends.
		System.out.println("-------------------------------------------");
		viewer.setInput(rows);
		System.out.println("===========================================");
	}
	
	
	public static void main(String[] args) {
		// Create the Display
        Display myDisplay = new Display();
        // Create the Shell
        Shell myShell = new Shell(myDisplay);
        myShell.setLayout(new FillLayout(SWT.VERTICAL));
        // Add the Custom Widget to the Shell
        new GridTest_1(myShell);
        myShell.open();
        // Dispatches events until the shell is disposed, sleeping whenever none are pending.
        while (!myShell.isDisposed()) {
            if (!myDisplay.readAndDispatch()) {
                myDisplay.sleep();
            }
        }
        myDisplay.dispose();


	}

}
