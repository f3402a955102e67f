/*
 * Static helpers for a DSNatTable: finding a column by title, reading a row, finding the
 * DSNatTable behind a NatTable's grid layer, and testing which region a pixel falls in by its cell
 * labels. columnPacks turns the viewport off, maps column indexes to grid positions, and measures
 * widths with calculateColumnWidths and getPreferredColumnWidth. It then applies all widths in one
 * MultiColumnResizeCommand and turns the viewport back on. getRowFilterIndexes runs every
 * RowFilterItem over the input rows through matchesFilter, which recurses into each item's
 * sub-conditions.
 */
package org.zendarex.develop.plugin.nebula.nattable.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.zendarex.develop.plugin.nebula.nattable.grid.layer.DSGridLayer;
import org.zendarex.develop.plugin.rowFilter.RowFilterItem;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.grid.command.InitializeAutoResizeColumnsCommandHandler;
import org.eclipse.nebula.widgets.nattable.grid.command.InitializeAutoResizeRowsCommandHandler;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.LabelStack;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.ICellPainter;
import org.eclipse.nebula.widgets.nattable.print.command.TurnViewportOffCommand;
import org.eclipse.nebula.widgets.nattable.print.command.TurnViewportOnCommand;
import org.eclipse.nebula.widgets.nattable.resize.command.InitializeAutoResizeColumnsCommand;
import org.eclipse.nebula.widgets.nattable.resize.command.InitializeAutoResizeRowsCommand;
import org.eclipse.nebula.widgets.nattable.resize.command.MultiColumnResizeCommand;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.util.GCFactory;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public class DSNatTableUtils {
	
	/**
	 * Case-sensitive linear search that returns the first matching position, or -1 when the title
	 * list is null, empty or has no match; matchesFilter relies on that -1.
	 */
	public static int getColumnIndex(DSNatTable table, String columnTitle){
		List<String> columnList = table.getColumnList();
		if(columnList == null || columnList.size() <= 0)
			return -1;
		for(int i = 0; i < columnList.size(); i++){
			if(columnList.get(i).equals(columnTitle))
				return i;
		}
		return -1;
	}
	
	/**
	 * The row number is a position in the transformed list, not the input list; a number at or
	 * past its size yields null.
	 */
	public static Object getSelectedRow(DSNatTable table, int selectedRowNum){
		List<?> list = table.getTransformedList();
		if(list == null || list.size() <= selectedRowNum)
			return null;
		return list.get(selectedRowNum);
	}
	
	/**
	 * Returns null unless the table's top layer is a DSGridLayer.
	 */
	public static DSNatTable getDSNatTable(NatTable natTable){
		ILayer layer = natTable.getLayer();
		if(layer instanceof DSGridLayer){
			return ((DSGridLayer)layer).getDSNatTable();
		}
		return null;
	}
	
	public static void columnPacks(DSNatTable dsNatTable) {
		NatTable nattable = dsNatTable.getNatTable();
		SelectionLayer selectionLayer = dsNatTable.getSelectionLayer();
		
		// The cast requires the top layer to be a DSGridLayer, and throws ClassCastException
		// otherwise.
		DSGridLayer gridLayer = (DSGridLayer) nattable.getLayer();
		ILayer bodyLayer = gridLayer.getBodyLayer();

		// With the viewport off, every column is reported, not only the visible ones. The matching
		// TurnViewportOnCommand is sent at the end.
		gridLayer.doCommand(new TurnViewportOffCommand());

		// Collect the columns to resize by position
		int[] columnIndexes = new int[selectionLayer.getColumnCount()];
		for (int i = 0; i < columnIndexes.length; i++) {
			columnIndexes[i] = i;
		}

		// Convert the array of column indexes to an array of column positions
		GCFactory gcFactory = new GCFactory(nattable);
		// Converts body positions into grid positions. For example, if the grid had one row-header
		// column on the left, body column 0 would become grid position 1.
		int[] columnPositions = toLocalColumnPositions(gridLayer, bodyLayer, columnIndexes);
		// The grid layer itself is measured, so the sampled rows start at grid row 0, which is the
		// top of the whole grid.
		int[] newColumnSizes = calculateColumnWidths(nattable.getConfigRegistry(), gcFactory, gridLayer, columnPositions);
		gridLayer.doCommand(new MultiColumnResizeCommand(gridLayer, columnPositions, newColumnSizes));

		gridLayer.doCommand(new TurnViewportOnCommand());		
	}

	
	/**
	 * Measures the text height of "A" in the given font and adds 4 pixels; for example, an extent
	 * of 15 gives a row height of 19. The GC's old font is restored before it is disposed.
	 */
	public static int getRowHeight(DSNatTable dsNatTable, Font font){
		NatTable nattable = dsNatTable.getNatTable();
        GC gc = new GC(nattable);
        Font oldFont = gc.getFont();
        gc.setFont(font);
        int fontHeight = gc.textExtent("A").y + 4;
        gc.setFont(oldFont);
        gc.dispose();
        return fontHeight;
	}
	
	/**
	 * A single GC is shared by all columns and disposed after the loop. Each width is capped at
	 * 400 pixels, so a measured 520 becomes 400.
	 */
	private static int[] calculateColumnWidths(IConfigRegistry configRegistry, GCFactory gcFactory, ILayer bodyLayer, int[] columnPositions) {
		int[] newColumnSizes = new int[columnPositions.length];
		GC gc = gcFactory.createGC();
		for (int i = 0; i < columnPositions.length; i++) {
			newColumnSizes[i] = getPreferredColumnWidth(bodyLayer, columnPositions[i], configRegistry, gc);
			if(newColumnSizes[i] > 400)
				newColumnSizes[i] = 400;
		}
		gc.dispose();
		return newColumnSizes;
	}
	
	/**
	 * Samples only the first rows rather than the whole column: 20 rows when the layer has more
	 * than 100 columns and more than 22 rows, otherwise 30. For example, 150 columns by 50 rows
	 * samples 20, but 150 columns by 10 rows samples 30. Cells that come back null are skipped.
	 */
	private static int getPreferredColumnWidth(ILayer bodyLayer, int columnPositionToResize, IConfigRegistry configRegistry, GC gc) {
		int maxWidth = 0;
		int colCount = bodyLayer.getColumnCount() , rowCount = bodyLayer.getRowCount();
		int rowTotal = 30;
		if(colCount > 100 && rowCount > 22){
			rowTotal = 20;
		}
		for (int row = 0; row < rowTotal; row++) {
			ILayerCell cell = bodyLayer.getCellByPosition(columnPositionToResize, row);
			if (cell != null) {
				// A spanning cell is measured only at its last column, so its width counts once; a
				// cell with origin 2 and span 3 is measured when column 4 is packed.
				boolean perform = cell.getOriginColumnPosition() + cell.getColumnSpan() - 1 == columnPositionToResize;
				if (perform) {
					int preferredWidth = 0;
					ICellPainter cellPainter = bodyLayer.getCellPainter(cell.getColumnPosition(), cell.getRowPosition(), cell, configRegistry);
					if (cellPainter != null) {
						preferredWidth = cellPainter.getPreferredWidth(cell, gc, configRegistry);
						// Cell bounds with the preferred width, adjusted by the layer painter
						Rectangle preferredCellBounds = cell.getBounds();
						preferredCellBounds.width = preferredWidth;
						Rectangle StringBounds = cell.getLayer().getLayerPainter().adjustCellBounds(columnPositionToResize, row, preferredCellBounds);

						// adjustCellBounds shrinks the bounds by the layer painter's inset, and
						// that difference is added back. For example, a preferred width of 80
						// adjusted to 76 gives 84.
						int bwidth = preferredWidth + (preferredWidth - StringBounds.width);

						// Account for spanning cells. Since the span must end in this column, subtract the distance between the left side
						// of the cell to the left side of this column.
						if (cell.getColumnSpan() > 1) {
							// Subtracts the part of the span that lies left of this column. With
							// the span starting at x 100 and this column at x 160, 200 becomes
							// 140; the result never goes below 0.
							bwidth = Math.max(0, bwidth - (bodyLayer.getStartXOfColumnPosition(columnPositionToResize) - bodyLayer.getStartXOfColumnPosition(cell.getOriginColumnPosition())));
						}

						maxWidth = bwidth > maxWidth ? bwidth : maxWidth;
					}
				}
			}
		}
		return maxWidth;
	}
	
	@Deprecated
	private static void autoResizeColumns(DSNatTable dsNatTable){
		SelectionLayer selectionLayer = dsNatTable.getSelectionLayer();
		NatTable nattable = dsNatTable.getNatTable();

		GCFactory gcFactory = new GCFactory(nattable);
				        
        InitializeAutoResizeColumnsCommandHandler handler	= new InitializeAutoResizeColumnsCommandHandler(selectionLayer);

        for (int i = 0; i < selectionLayer.getColumnCount(); i++) {
			InitializeAutoResizeColumnsCommand command = new InitializeAutoResizeColumnsCommand(nattable, i, nattable.getConfigRegistry(), gcFactory);
        	handler.doCommand(nattable.getLayer(), command);
        }
        
	}
	
	@Deprecated
	private static void autoResizeRows(DSNatTable dsNatTable){
		SelectionLayer selectionLayer = dsNatTable.getSelectionLayer();
		NatTable nattable = dsNatTable.getNatTable();

		GCFactory gcFactory = new GCFactory(nattable);
				        
        InitializeAutoResizeRowsCommandHandler handler	= new InitializeAutoResizeRowsCommandHandler(selectionLayer);

        for (int i = 0; i < selectionLayer.getColumnCount(); i++) {
			InitializeAutoResizeRowsCommand command = new InitializeAutoResizeRowsCommand(nattable, i, nattable.getConfigRegistry(), gcFactory);
        	handler.doCommand(nattable.getLayer(), command);
        }
        
	}
	
	/**
	 * Each column index is treated as a body-layer position and mapped into the coordinates of the
	 * first layer.
	 */
	private static int[] toLocalColumnPositions(ILayer gridColumnHeaderLayer, ILayer bodyLayer, int[] columnIndexes) {
		int[] columnPositions = new int[columnIndexes.length];
		for (int i = 0; i < columnIndexes.length; i++) {
			columnPositions[i] = gridColumnHeaderLayer.underlyingToLocalColumnPosition(bodyLayer, columnIndexes[i]);
		}
		return columnPositions;
	}
	
	/**
	 * Looks up the cell under pixel (x, y) and is true only when its label stack holds "BODY".
	 */
	public static boolean isBodyRegion(NatTable natTable, int x, int y){
		LabelStack cellLabelStack = natTable.getConfigLabelsByPosition(natTable.getColumnPositionByX(x), natTable.getRowPositionByY(y));
		if(cellLabelStack.getLabels().indexOf("BODY") == -1){
			return false;
		}
		return true;
	}
	
	/**
	 * Cells that carry FILTER_ROW count as not header even when they also carry COLUMN_HEADER.
	 */
	public static boolean isHeaderRegion(NatTable natTable, int x, int y){
		LabelStack cellLabelStack = natTable.getConfigLabelsByPosition(natTable.getColumnPositionByX(x), natTable.getRowPositionByY(y));
		List<String> cellLabels = cellLabelStack.getLabels();
		int columnHeaderIndex = cellLabels.indexOf("COLUMN_HEADER");
		int filterRowIndex = cellLabels.indexOf("FILTER_ROW");
		if(columnHeaderIndex == -1 || filterRowIndex != -1){
			return false;
		}
		return true;
	}
	
	/**
	 * 根据row filter list获取row filter模式下符合要求的data list的index
	 */
	public static HashMap<Integer, Boolean> getRowFilterIndexes(DSNatTable dsNatTable, LinkedHashMap rowFilterMap){
		// The map records only matches (index to true), never false. A row enters when any item
		// matches it, so the items are combined as a union. Items with an empty condition or value
		// are skipped entirely, sub-conditions included. Keys are positions in the input list, and
		// no matches gives an empty map.
		HashMap<Integer, Boolean> rtn = new HashMap<Integer, Boolean>();
		List<?> dataList = dsNatTable.getInput();
		List<?> list = null;
		boolean flag = false;
		int index = -1;
		for(RowFilterItem item : (Collection<RowFilterItem>) rowFilterMap.values()){
			
			index = getColumnIndex(dsNatTable, item.getColumn());
			String strPrtCondition = item.getSelectedCondition();
			String val = item.getSelectedValue();
			if(strPrtCondition == null || strPrtCondition.length() <= 0 || val == null || val.length() <= 0){
				continue;
			}
			for(int i = 0; i < dataList.size(); i++){
				// Each input row must be a List of cell values in column order, matching
				// getColumnIndex.
				list = (List<?>)dataList.get(i);
				flag = matchesFilter(dsNatTable, item, list, index);				
				if(flag){
					rtn.put(i, true);
				}
			}
		}
		return rtn;
	}
	
	/**
	 * The result starts as true, so an item with no condition or value passes its own test and
	 * only its sub-conditions decide. An operator that fits neither branch also leaves the result
	 * true, and so does a failure during comparison, such as an unparsable number.
	 */
	private static boolean matchesFilter(DSNatTable dsNatTable, RowFilterItem rowfilter, List<?> data, int index){
		if(rowfilter == null){
			return true;
		}
		boolean flag = true;
		String strOper = rowfilter.getSelectedCondition();
		String val = rowfilter.getSelectedValue();
		if(strOper != null && strOper.length() > 0 && val != null && val.length() > 0){
			//根据指定index匹配数据
			Object value = null;
			try{
				// An index of -1 from an unknown column title makes get throw. The exception is
				// caught and value stays null, so only "not like" can pass.
				value = data.get(index);
			}catch(Exception exp){
				exp.printStackTrace();
			}
			
			if(value != null){
				if(value instanceof Number){
					try{
						if(strOper.equalsIgnoreCase("=")){
							// Numbers are compared as doubles, so a value of 5 equals "5.0".
							flag = ((Number)value).doubleValue() == Double.parseDouble(val);
						}else if(strOper.equalsIgnoreCase("<")){
							flag = ((Number)value).doubleValue() < Double.parseDouble(val);
						}else if(strOper.equalsIgnoreCase("<=")){
							flag = ((Number)value).doubleValue() <= Double.parseDouble(val);
						}else if(strOper.equalsIgnoreCase(">")){
							flag = ((Number)value).doubleValue() > Double.parseDouble(val);
						}else if(strOper.equalsIgnoreCase(">=")){
							flag = ((Number)value).doubleValue() >= Double.parseDouble(val);
						}				
					}catch(Exception exp){
						flag = true;
					}
					
				}else if(value instanceof String){
					try{
						if(strOper.equalsIgnoreCase("=")){
							// Strings compare lexically without regard to case; for example, "abc"
							// < "ABD" is true.
							flag = ((String)value).compareToIgnoreCase(val) == 0;
						}else if(strOper.equalsIgnoreCase("<")){
							flag = ((String)value).compareToIgnoreCase(val) < 0;
						}else if(strOper.equalsIgnoreCase("<=")){
							flag = ((String)value).compareToIgnoreCase(val) <= 0;
						}else if(strOper.equalsIgnoreCase(">")){
							flag = ((String)value).compareToIgnoreCase(val) > 0;
						}else if(strOper.equalsIgnoreCase(">=")){
							flag = ((String)value).compareToIgnoreCase(val) >= 0;
						}else if(strOper.equalsIgnoreCase("like")){
							// "like" is a case-insensitive substring test, so "Apple" like "PP" is
							// true.
							String strNewValue = ((String)value).toLowerCase();
							flag = strNewValue.indexOf(val.toLowerCase()) != -1;
						}else if(strOper.equalsIgnoreCase("not like")){
							String strNewValue = ((String)value).toLowerCase();
							flag = strNewValue.indexOf(val.toLowerCase()) == -1;
						}				
					}catch(Exception exp){
						flag = true;
					}			
				}
				
			}else{
				// A missing cell passes only "not like"; every other operator fails on it.
				if(strOper.equalsIgnoreCase("not like")){
					flag = true;
				}else{
					flag = false;
				}
				
			}
		}
		
		//如果有子条件，则做子条件判断
		List<RowFilterItem> condList = rowfilter.getCondList();
		// Sub-conditions are checked left to right against the same row and the parent's column
		// index. A matching "OR" sub-condition (compared case-sensitively) sets the result to true
		// and stops the loop. Any other sub-condition can only turn true into false. For example,
		// own result false, then AND true stays false, then OR true gives true.
		if(condList != null && condList.size() > 0){
			//根据子条件列表逐一判断，若遇到or，则直接返回符合条件的结果
			for(RowFilterItem cond : condList){
				boolean tmpFlag = DSNatTableUtils.matchesFilter(dsNatTable, cond, data, index);

				if(cond.getPartConditions().equals("OR")){
					if(tmpFlag){
						flag = tmpFlag;
						break;
					}
				}else{
					if(flag && !tmpFlag){
						flag = tmpFlag;
					}else{
						continue;
					}
				}
			}
		}
		return flag;
	}
}
