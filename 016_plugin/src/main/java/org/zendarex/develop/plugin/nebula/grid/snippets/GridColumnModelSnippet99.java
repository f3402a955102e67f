/*
 * Opens a window with a Nebula Grid viewer that shows 10 generated rows under four columns, each
 * drawn by custom header and cell renderers. Column-level settings such as alignment, colors,
 * font, number format and suffix sit in a DSGridColumnModel attached to a column with setData, and
 * one sort listener instance is added to every column. The constructor configures the grid, its
 * layout and its listeners, builds the columns, then sets the list input; main runs the SWT event
 * loop.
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

public class GridColumnModelSnippet99 {
	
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
			// Each element of the List input becomes one grid row; an input that is not a List
			// fails the cast.
			return ((List) element).toArray();
		}
	}
	public GridColumnModelSnippet99(Shell shell) {
		
		GridTableViewer viewer = new GridTableViewer(shell, SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setLabelProvider(new DSGridTableLabelProvider(viewer.getGrid()));
		viewer.setContentProvider(new ContentProvider());
		// The key listener is attached to the grid itself, and cell selection lets the user select
		// individual cells.
		viewer.getGrid().addKeyListener(new GridKeyListener());
		viewer.getGrid().setCellSelectionEnabled(true);
		viewer.getGrid().setLinesVisible(true);
		viewer.getGrid().setHeaderVisible(true);
		viewer.getGrid().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Four equal weights of 25, one for each of the four columns created below.
		DSGridLayout layout = new DSGridLayout();
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		layout.addColumnData(new ColumnWeightData(25, true));
		viewer.getGrid().setLayout(layout);
		
		createColumns(viewer);
		viewer.setInput(createRows(10));
	}

	// 컬럼 모델 생성
	private List createColumns (GridTableViewer viewer) {
		Grid grid = viewer.getGrid();
		
		ArrayList models = new ArrayList();

		// One listener instance is added to all four columns.
		GridSortSelectionListener selectionListener = new GridSortSelectionListener(viewer, SWT.UP, false);
		// The registry is created locally and is used only for the bold font of the SEQ column.
		FontRegistry fontRegistry = new FontRegistry();
		
		GridColumn column = new GridColumn(grid, SWT.CENTER);
		column.setWidth(200);
		column.setText("SEQ" + "\n" + "1");
		column.setMoveable(true);
		column.addSelectionListener(selectionListener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());
		column.setCellRenderer(new DSGridCellRenderer());
		
		// Model for the SEQ column: a right-alignment value with a yellow foreground on a dark
		// gray background. Both are system colors, which belong to the display and are not
		// disposed here.
		DSGridColumnModel model = new DSGridColumnModel(SWT.RIGHT);
		model.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
		model.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		column.setData(model);
		models.add(column);
		
		// Runs after setData and models.add, but the model is the same object reference already
		// attached to the column, so the bold font still reaches it. The font is looked up under
		// the face name of the system font's first FontData.
		model.setFont(fontRegistry.getBold(Display.getCurrent().getSystemFont().getFontData()[0].getName()));
		
		// NAME gets no column model, so its getData stays null.
		column = new GridColumn(grid, SWT.CENTER);
		column.setWidth(200);
		column.setText("NAME");
		column.addSelectionListener(selectionListener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());
		column.setCellRenderer(new DSGridCellRenderer());
		models.add(column);

		column = new GridColumn(grid, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column.addSelectionListener(selectionListener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());
		column.setCellRenderer(new DSGridCellRenderer());
		// Model for the third column: a "%" suffix, red text and a DecimalFormat pattern that
		// turns 70.5584 into "70.56" and 1234567.8 into "1,234,567.80".
		model = new DSGridColumnModel(SWT.RIGHT);
		model.setSuffix("%");
		model.setFormat(new DecimalFormat("#,###,###,##0.00"));
		model.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		column.setData(model);
		models.add(column);

		column = new GridColumn(grid, SWT.CENTER);
		column.setWidth(200);
		column.setText("\ufffd\ufffd\ufffd\ufffd\ufffd");
		column.addSelectionListener(selectionListener);
		column.setHeaderRenderer(new DSGridHeaderRenderer());
		column.setCellRenderer(new DSGridCellRenderer());
		model = new DSGridColumnModel(SWT.RIGHT);
		model.setSuffix("\ufffd\ufffd");
		// With this pattern DecimalFormat shows 10000000 as "10,000,000", with no decimal part.
		model.setFormat(new DecimalFormat("###,###,###,##0"));
		model.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		column.setData(model);
		models.add(column);
		
		return models;
	}

	// 행 데이터 생성
	private List createRows(int rowCount) {
		ArrayList rows = new ArrayList();

		for (int r = 0; r < rowCount; r++) {
			ArrayList row = new ArrayList();
			row.add(r);
			row.add("\ufffd\ufffd\u022e\ufffd\ufffd");
			row.add(Double.valueOf(70.5584));
			row.add(10000000);
			rows.add(row);
		}

		return rows;
	}

	public static void main(String[] args) {
		// Create the Display
        Display myDisplay = new Display();
        // Create the Shell
        Shell myShell = new Shell(myDisplay);
        // FillLayout gives the grid the whole client area of the shell.
        myShell.setLayout(new FillLayout(SWT.VERTICAL));
        // Add the Custom Widget to the Shell
        new GridColumnModelSnippet99(myShell);
        myShell.open();
        // Runs the event loop until the shell is disposed, sleeping whenever no event is pending.
        while (!myShell.isDisposed()) {
            if (!myDisplay.readAndDispatch()) {
                myDisplay.sleep();
            }
        }
        myDisplay.dispose();
	}

}
