/*
 * Builds a window holding a DSGridTotalComposite with two grids: a data grid of ten rows under a
 * two-level header with column groups, and a one-row total grid. Both viewers get their own list
 * content provider and a DSGridTableLabelProvider. Each grid has five right-aligned columns to
 * match the five cells in every row model. The steps run in a fixed order: first the columns of
 * both grids, then columnMirror, then the inputs from createModels, then packColumn. Last, a
 * DSGridLayout is built from the packed data-column widths.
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

public class GridViewerSnippet1DDING2 {
	
	/**
	 * Expects the viewer input to be a List and hands its elements to the viewer as an array; each
	 * viewer gets its own instance.
	 */
	private class MyContentProvider implements IStructuredContentProvider {
		@Override
		public void dispose() {
			
		}
		
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			
		}
		
		@Override
		public Object[] getElements(Object inputElement) {
			// A non-List input throws ClassCastException and a null input throws
			// NullPointerException, so setInput must be given the list from createModels.
			List data = (List) inputElement;
			return data.toArray();
		}
	};
	
	
	
	public GridViewerSnippet1DDING2(Shell shell) {
		
		DSGridTotalComposite composite = new DSGridTotalComposite(shell, SWT.V_SCROLL | SWT.H_SCROLL);
		
		GridTableViewer	dataViewer = composite.getDataViewer(); 
		dataViewer.setContentProvider(new MyContentProvider());
		// Each label provider is built with the grid it renders, so the data and total viewers
		// cannot share one.
		dataViewer.setLabelProvider(new DSGridTableLabelProvider(dataViewer.getGrid()));
		dataViewer.getGrid().setLinesVisible(true);
		
		GridTableViewer	totalViewer = composite.getTotalViewer(); 
		totalViewer.setContentProvider(new MyContentProvider());
		totalViewer.setLabelProvider(new DSGridTableLabelProvider(totalViewer.getGrid()));
		totalViewer.getGrid().setLinesVisible(true);
		
        // One sort listener bound to the data viewer is added to all five data-grid headers, so
        // every header click goes through the same handler; the total grid's columns get no
        // listener.
        GridSortSelectionListener	gridSortHandler = new GridSortSelectionListener(dataViewer, SWT.UP, false);

        Grid			totalGrid = totalViewer.getGrid();
        
        // The total grid gets five 200-pixel columns with no header text, sort or renderer,
        // matching the five cells each row model carries.
        DSGridColumn dsGridColumn = new DSGridColumn(totalGrid, SWT.RIGHT);
        dsGridColumn.setWidth(200);

        dsGridColumn = new DSGridColumn(totalGrid, SWT.RIGHT);
        dsGridColumn.setWidth(200);

        dsGridColumn = new DSGridColumn(totalGrid, SWT.RIGHT);
        dsGridColumn.setWidth(200);

        dsGridColumn = new DSGridColumn(totalGrid, SWT.RIGHT);
        dsGridColumn.setWidth(200);

        dsGridColumn = new DSGridColumn(totalGrid, SWT.RIGHT);
        dsGridColumn.setWidth(200);

        Grid					dataGrid = dataViewer.getGrid();
        // Column 1 sits directly under the grid and is the only data column made moveable.
        DSGridColumn    		gridColumn = new DSGridColumn(dataGrid, SWT.RIGHT);
        gridColumn.setWidth(200);
        gridColumn.setText("Column 1");
        gridColumn.setMoveable(true);
        gridColumn.addSelectionListener(gridSortHandler);
        gridColumn.setHeaderRenderer(new DSGridHeaderRenderer());
        
        // The header then reads: Column 1 ungrouped, groupC over Columns 2 and 3, group over
        // Column 4 alone, and Column 5 back at grid level.
        GridColumnGroup 	groupC = new GridColumnGroup(dataGrid, SWT.CENTER);
        groupC.setHeaderRenderer(new DSGridHeaderGroupRenderer());
        groupC.setText("1234567890123"); //$NON-NLS-1$

        gridColumn = new DSGridColumn(groupC, SWT.RIGHT);
        gridColumn.setWidth(200);
        gridColumn.setText("Column 2");
        gridColumn.addSelectionListener(gridSortHandler);
        gridColumn.setHeaderRenderer(new DSGridHeaderRenderer());
        
        gridColumn = new DSGridColumn(groupC, SWT.RIGHT);
        gridColumn.setWidth(200);
        gridColumn.setText("Column 3");
        gridColumn.addSelectionListener(gridSortHandler);
        gridColumn.setHeaderRenderer(new DSGridHeaderRenderer());
       
        GridColumnGroup 	group = new GridColumnGroup(dataGrid, SWT.CENTER);
        group.setHeaderRenderer(new DSGridHeaderGroupRenderer());
        group.setText("ABCDEFGHIJKLMN"); //$NON-NLS-1$

        gridColumn = new DSGridColumn(group, SWT.RIGHT);
        gridColumn.setWidth(200);
        gridColumn.setText("Column 4");
        gridColumn.addSelectionListener(gridSortHandler);
        gridColumn.setHeaderRenderer(new DSGridHeaderRenderer());
		
        gridColumn = new DSGridColumn(dataGrid, SWT.RIGHT);
        gridColumn.setWidth(200);
        gridColumn.setText("Column 5");
        gridColumn.addSelectionListener(gridSortHandler);
        gridColumn.setHeaderRenderer(new DSGridHeaderRenderer());
        
        
        // columnMirror is called only after every column of both grids exists and before any input
        // is set.
        composite.columnMirror();
        
        // The ten data rows hold 0, 1000000000, up to 9000000000; the single total row holds 0 in
        // every cell because its only index is zero.
        dataViewer.setInput(createModels(10));
        totalViewer.setInput(createModels(1));
        
        // packColumn runs after both inputs are set, so any content-based sizing sees the rows.
        composite.packColumn();
        
        // Widths are read after packing. Each becomes a ColumnWeightData with weight 0 and that
        // width as minimum, resizable, so no column takes a share of spare space. The layout is
        // set last so it gets these widths.
        int	columnCount = composite.getDataGrid().getColumnCount();
        
        DSGridLayout gridLayout = new DSGridLayout();
        for(int i=0; i<columnCount; i++) {
        	GridColumn column = composite.getDataGrid().getColumn(i);
        	gridLayout.addColumnData(new ColumnWeightData(0, column.getWidth(), true));
        }
        
        composite.setLayout(gridLayout);
	}
	
	/**
	 * Returns rowCount rows of five right-aligned cells, all with the same format, "%" suffix and
	 * value i * 1000000000; a rowCount of 0 gives an empty list.
	 */
	private List createModels(int rowCount) {
		
		List<DSGridItemModel> data = new ArrayList<DSGridItemModel>();
        
		// The counter is a long, so the product is computed in long arithmetic: for i = 3 it is
		// 3000000000, beyond the int range, and the pattern formats it as 3,000,000,000.00.
		for(long i=0; i<rowCount; i++) {

			DSGridItemModel itemModel = new DSGridItemModel();
            DSGridCellModel cellModel = new DSGridCellModel(SWT.RIGHT);
	        // Every cell gets its own DecimalFormat instance rather than one shared across cells.
	        cellModel.setFormat(new DecimalFormat("###,###,###,##0.00")); //$NON-NLS-1$
	        cellModel.setSuffix("%"); //$NON-NLS-1$
	        cellModel.setValue(i * 1000000000);
	        itemModel.add(cellModel);
	        
	        cellModel = new DSGridCellModel(SWT.RIGHT);
	        cellModel.setFormat(new DecimalFormat("###,###,###,##0.00")); //$NON-NLS-1$
	        cellModel.setSuffix("%"); //$NON-NLS-1$
	        cellModel.setValue(i * 1000000000);
	        itemModel.add(cellModel);
	        
	        cellModel = new DSGridCellModel(SWT.RIGHT);
	        cellModel.setFormat(new DecimalFormat("###,###,###,##0.00")); //$NON-NLS-1$
	        cellModel.setSuffix("%"); //$NON-NLS-1$
	        cellModel.setValue(i * 1000000000);
	        itemModel.add(cellModel);
	        
	        cellModel = new DSGridCellModel(SWT.RIGHT);
	        cellModel.setFormat(new DecimalFormat("###,###,###,##0.00")); //$NON-NLS-1$
	        cellModel.setSuffix("%"); //$NON-NLS-1$
	        cellModel.setValue(i * 1000000000);
	        itemModel.add(cellModel);
	        
	        cellModel = new DSGridCellModel(SWT.RIGHT);
	        cellModel.setFormat(new DecimalFormat("###,###,###,##0.00")); //$NON-NLS-1$
	        cellModel.setSuffix("%"); //$NON-NLS-1$
	        cellModel.setValue(i * 1000000000);
	        itemModel.add(cellModel);
	        
	        data.add(itemModel);
		}

		return data;
	}

	public static void main(String[] args) {
		
		// A vertical FillLayout lets the composite fill the shell; the loop dispatches events
		// until the shell is closed, then disposes the display.
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout(SWT.VERTICAL));
		
		new GridViewerSnippet1DDING2(shell);
		
		shell.open(); 
		
		while (!shell.isDisposed()) {
			if(!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

}
