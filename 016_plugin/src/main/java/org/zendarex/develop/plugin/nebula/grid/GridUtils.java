package org.zendarex.develop.plugin.nebula.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.zendarex.develop.framework.columnInfo.ColumnHeaderInfo;
import org.zendarex.develop.plugin.nebula.grid.layout.DSGridLayout;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridColumnModel;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

public class GridUtils {

	/**
	 * Upper bound in pixels for any packed or laid out column width.
	 */
	public static final int PACKCOLUMN_MAXWITH = 500;

	/**
	 * Only the first 100 rows are measured, keeping packing cost bounded for large grids.
	 */
	private static final int MAX_PACK_ITEMS = 100;
	private static final int PACK_PADDING = 4;
	
	/**
	 * Packs the columns of a grid and lays out the visible ones with
	 * their widths limited to the maximum width.
	 * 
	 * @param table: grid to improve its visualization
	 */
	public static void fillTable(Grid table) {
		packColumns(table);

		int nCol = table.getColumnCount();
		DSGridLayout layoutGrid = new DSGridLayout(false);

		for (int l=0;l<nCol;l++) {
			GridColumn col = table.getColumn(l);
			if(col.getVisible()) {
				int width = col.getWidth();
				// Widths above 500 are limited to 500, for example a 720 pixel column gets 500.
				width = (width > PACKCOLUMN_MAXWITH ) ? PACKCOLUMN_MAXWITH : width;
				layoutGrid.addColumnData(new ColumnWeightData(0,width,true)); 
			}
		}

		table.setLayout(layoutGrid);
		table.layout();
	} 
		
	/**
	 * Packs each visible column of a grid and lays them out with
	 * their widths limited to the maximum width.
	 * 
	 * @param table: grid to improve its visualization
	 */
	public static void columnsPack(Grid table) {
		int nCol = table.getColumnCount();
		DSGridLayout layoutGrid = new DSGridLayout(false);

		for (int l=0;l<nCol;l++) {
			GridColumn col = table.getColumn(l);
			if(col.getVisible()) {
				col.pack();
				int width = col.getWidth();
				width = (width > PACKCOLUMN_MAXWITH ) ? PACKCOLUMN_MAXWITH : width;
				layoutGrid.addColumnData(new ColumnWeightData(0,width,true)); 
			}
		}
		table.setLayout(layoutGrid);
		table.layout();
	}
	
	/**
	 * Packs the data and total grids of the composite and lays both out
	 * with the wider width of each column pair.
	 * @param gridTotalComposite
	 */
	public static void fillTotalTable(DSGridTotalComposite gridTotalComposite) {
		GridUtils.packColumns(gridTotalComposite.getDataGrid());		
		GridUtils.packColumns(gridTotalComposite.getTotalGrid());
		
		int nCol = gridTotalComposite.getDataGrid().getColumnCount();
		DSGridLayout layoutGrid = new DSGridLayout();

		for (int l=0;l<nCol;l++) {
			GridColumn coldata = gridTotalComposite.getDataGrid().getColumn(l);
			GridColumn coltotal = gridTotalComposite.getTotalGrid().getColumn(l);

			int width = coldata.getWidth();
			// Each layout column takes the wider of the data and total column so both grids align;
			// the total grid must have at least as many columns as the data grid.
			if(coldata.getWidth()<coltotal.getWidth())
				width = coltotal.getWidth();
			
			width = (width > PACKCOLUMN_MAXWITH) ? PACKCOLUMN_MAXWITH : width;
			layoutGrid.addColumnData(new ColumnWeightData(0,width,true)); 
		}

		// One layout instance is shared by both grids so they keep identical column widths.
		gridTotalComposite.getDataGrid().setLayout(layoutGrid);
		gridTotalComposite.getTotalGrid().setLayout(layoutGrid);
		
		gridTotalComposite.getDataGrid().layout();
		gridTotalComposite.getTotalGrid().layout();
		gridTotalComposite.layout();
	}
	
	/**
	 * Adjusts the width of each column to fit its header and the
	 * items in it.
	 * @param table
	 */
	public static void packColumns(Grid table) {
		packColumns(table, false);
	}
	
	public static void packColumns(Grid table, boolean bybytes) {
		GridColumn[] tabcolumns = table.getColumns();
		int ncols = tabcolumns.length;
		int items = table.getItemCount();
		
		Object [][] cols = new Object[ncols][2];
		
		for (int i=0;i<ncols;i++) {
			// For multi-line headers the longest line in bytes decides the header width, plus one
			// for a margin.
			String[] slideData = tabcolumns[i].getText().split("\n");
			if (slideData.length> 1) {
				int originalLength = 0;
				for (int j=0; j < slideData.length; j++) {
					String tempString = slideData[j].toString();
					originalLength = tempString.getBytes().length + 1;
					if (j==0 || ((Integer)cols[i][0]).intValue() < originalLength) {
						cols[i][0] = originalLength;
						cols[i][1] = tempString;
					}
				}
			} else {
				String tempString = tabcolumns[i].getText();
				cols[i][0] = tempString.getBytes().length + 1;
				cols[i][1] = tempString;
			}
		}

		items = (items > MAX_PACK_ITEMS)?MAX_PACK_ITEMS:items;
		 
		for (int l = 0; l < items; l++) {
			GridItem item = table.getItem(l);
			for (int i=0;i<ncols;i++) {
				String tempItem = item.getText(i);
				// Width is estimated from the byte length of the text, so multi-byte characters
				// count more than one each.
				int colum = tempItem.getBytes().length;
				
				if (((Integer)cols[i][0]).intValue() < colum) {
					cols[i][0] = colum;
					cols[i][1] = tempItem;
				}
				// The byte count is limited with the pixel limit of 500, so long text is also
				// capped before conversion.
				if (((Integer)cols[i][0]).intValue() > PACKCOLUMN_MAXWITH) {
					cols[i][0] = PACKCOLUMN_MAXWITH;
				}
			}
		}
		
		
		if (bybytes) {
			DSGridLayout layout = new DSGridLayout(false);
			for (int i = 0; i < ncols; i++) {
				if (tabcolumns[i].getVisible()) {
					// Eight pixels per byte plus padding, for example 20 bytes give 8*20+4 = 164
					// pixels.
					int widthPixel = 8 * ((Integer)cols[i][0]).intValue() + PACK_PADDING;
					widthPixel = (widthPixel > PACKCOLUMN_MAXWITH) ? PACKCOLUMN_MAXWITH : widthPixel;
					tabcolumns[i].setWidth(widthPixel);
					layout.addColumnData(new ColumnWeightData(0, tabcolumns[i].getWidth(), true));
				}
			}
			
			table.setLayout(layout);
			table.layout();
	
		} else {
			int widthPixel = 0;
			GC gc = new GC(table);
			for (int i = 0; i < ncols; i++) {
				widthPixel = 0;
				String tempItem = (String)cols[i][1];
				if ((tempItem) != null) {
					// The measured text extent plus 9 pixels on each side.
					widthPixel = gc.stringExtent(tempItem).x + 9 + 9;
				} else {
					widthPixel = PACK_PADDING + 
								 ((Integer)cols[i][0]).intValue() * 8; 
				}
				widthPixel = (widthPixel > PACKCOLUMN_MAXWITH) ? PACKCOLUMN_MAXWITH : widthPixel;
				
				if (tabcolumns[i].getVisible()) tabcolumns[i].setWidth(widthPixel);
			}
			// The GC holds a native resource and must be disposed after measuring.
			gc.dispose();
		}
	}
	
	/**
	 * The width adjusts column to display the contents of each one of the elements.
	 * 
	 * @param column: column to be adjusted. 
	 */
	public static void packColumn(GridColumn column)
	{ 
		Grid table = column.getParent(); 
		GC gc = new GC(table);   
		GridColumn[] tabcolumns = table.getColumns();
		
		int items = table.getItemCount();
		int indCol = -1;
		
		int widthPixel = gc.stringExtent(column.getText()).x;
		
		for (int i=0; i<tabcolumns.length; i++) {
			if (tabcolumns[i].equals(column) ) {
				indCol = i; 
				break;
			} 
		} 
		
		items = (items > MAX_PACK_ITEMS)?MAX_PACK_ITEMS:items;
		
		for (int l=0;l<items;l++) {
			// If the column is not in the grid, indCol stays -1 and reading item text fails.
			String tempItem = table.getItem(l).getText(indCol);
			int colum = gc.stringExtent(tempItem).x; 
			if (widthPixel < colum) widthPixel = colum;
			if (widthPixel > PACKCOLUMN_MAXWITH) widthPixel = PACKCOLUMN_MAXWITH;
		}	

		// The 9 pixel side margins are added after the loop cap, so the final cap is applied
		// again.
		widthPixel = widthPixel + 9 + 9;
		widthPixel = (widthPixel > PACKCOLUMN_MAXWITH) ? PACKCOLUMN_MAXWITH : widthPixel;

		column.setWidth(widthPixel);

		gc.dispose();
	}

	
	/**
	 * Returns the integer position in the table associated with a column name.
	 * returns -1 values are null or there is no correspondence.  
	 * 
	 * @param table
	 * @param name
	 * @return
	 */
	public static int getColumnIndex(Grid table, String name) {
		if(table == null || name == null) return -1;
		int numTB = table.getColumnCount();
		
		for(int i=0;i<numTB;i++)
			if (table.getColumn(i).getText().equalsIgnoreCase(name)) return i;

		return -1;
	}
	
	/**
	 * Gets the integer position in the table of the given column.
	 * returns -1 values are null or there is no correspondence.  
	 * 
	 * @param table
	 * @param column
	 * @return
	 */
	public static int getColumnIndex(Grid table, GridColumn column) {
		if(table == null || column == null) return -1;
		int numTB = table.getColumnCount();
		
		for(int i=0;i<numTB;i++)
			if (table.getColumn(i).equals(column)) return i;

		return -1;
	}
	
	/**
	 *  add dynamic column header to the grid
	 */
	public static List<GridColumn> setColumns(GridTableViewer viewer,
			LinkedHashMap<String, ColumnHeaderInfo> columns) {
		Grid grid = viewer.getGrid();
		List<GridColumn> columnList = new ArrayList<GridColumn>();
		if (columns != null) {
			Set<String> itr = columns.keySet();
			ColumnHeaderInfo colHeaderInfo;
			//run-time creation of Grid columns
			for (String key : itr) {
				colHeaderInfo = columns.get(key);				
				addColumnHeader(grid, colHeaderInfo);
			}
			
			//Assign listener to the Grid 
			GridHeaderEventListener listener = new GridHeaderEventListener(viewer, SWT.DOWN, false);
			// The same listener handles both mouse up and mouse down on the grid.
			grid.addListener(SWT.MouseUp, listener);
			grid.addListener(SWT.MouseDown, listener);
		
			GridColumn gridCol[] = grid.getColumns();
			for(int i=0;i< gridCol.length;i++){
				GridColumn col = gridCol[i];
				col.pack();
			}
		}
		// The returned list is always empty; the created columns are only reachable through the
		// grid.
		return columnList;
	}
	
	private static void addColumnHeader(Grid grid, ColumnHeaderInfo colHeaderInfo){
		GridColumn column = null;
		ColumnHeaderInfo child = null;
		
		if(colHeaderInfo.isGroup()){
			GridColumnGroup group = new GridColumnGroup(grid, SWT.CENTER);
			group.setText(colHeaderInfo.getName());
			// Each child of a group becomes a column inside a centered column group; nesting
			// deeper than one level is not handled.
			List<ColumnHeaderInfo> childColInfo = (List) colHeaderInfo.getColumns();
			for (int index = 0; index < childColInfo.size(); index++) {
				child = (ColumnHeaderInfo) childColInfo.get(index);
				column = new GridColumn(group, SWT.LEFT);
				configureColumn(column, child, null);
			}
		}else{
			column = new GridColumn(grid, SWT.LEFT);
			configureColumn(column, colHeaderInfo, null);
		}
	}
	
	private static void configureColumn(GridColumn column, ColumnHeaderInfo colHeaderInfo, Color color){
		// The header name must be non-null since it is trimmed.
		column.setText(colHeaderInfo.getName().trim());
		column.setMoveable(true);
		
		//set Alignment of grid column header
		DSGridColumnModel columnModel = new DSGridColumnModel(colHeaderInfo.getAlign());
		columnModel.setFormat(colHeaderInfo.getFormat());
		columnModel.setSuffix(colHeaderInfo.getSuffix());
		columnModel.setPrefix(colHeaderInfo.getPrefix());
		if(color!=null) columnModel.setBackground(color);
		column.setData(columnModel);
		
		column.setVisible(colHeaderInfo.getisColVisible());
		
	}

}
