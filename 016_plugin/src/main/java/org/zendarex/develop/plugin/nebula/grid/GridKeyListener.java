/*
 * Adds keyboard shortcuts and drag support to a Nebula Grid: Ctrl+A selects everything, Ctrl+C and
 * Ctrl+Shift+C copy the cell selection, and Ctrl+F opens a find dialog. The same text builder
 * feeds both the clipboard copy and drag data. buildCopyText orders the selected cells by row and
 * then column, lays them out in display column order as tab-separated lines joined by CRLF, and
 * may put one or two header lines first. Building stops once the text passes about ten million
 * characters, and an out-of-memory error during building is shown to the user in an error dialog
 * rather than propagated.
 */
package org.zendarex.develop.plugin.nebula.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.dialog.GridTableFindDialog;
import org.zendarex.develop.plugin.dialog.MessageDialog;
import org.zendarex.develop.plugin.swt.clipboard.ClipBoard;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

/**
 * Serves as both the grid's key listener and its DragSourceListener, so it must be registered in
 * both roles for dragging to carry text.
 */
public class GridKeyListener extends KeyAdapter implements DragSourceListener{
	@Override
	public void keyPressed(KeyEvent ev) {

	    super.keyPressed(ev);
	    
		// The modifier mask must match exactly, so adding Alt or any other modifier disables these
		// shortcuts; keyCodes 99, 97 and 102 are the lowercase letters c, a and f.
		if (ev.stateMask == (SWT.CTRL | SWT.SHIFT)){
	    	switch (ev.keyCode){
	    	case 99:		// c + ctrl + shift => copy
	    		if (ev.getSource() instanceof Grid){
	    			// The Shift variant forces header lines into the copy, whatever the shape of
	    			// the selection.
	    			copyGridData((Grid) ev.getSource(), true, true);				// header 텍스트를 copy
	    		}
	    		break;
	    	}
	    }
	    else if (ev.stateMask == SWT.CTRL){
	    	// Holds the event source so both Grid and plain Table sources can be handled.
	    	Object origin = null;
	    	switch (ev.keyCode){
	    	case 97:		// a + ctrl => selectAll
	    		
	            origin = ev.getSource();
	            
	            try {
		            if (origin instanceof Grid){
		            	Grid grid = (Grid) origin;
		            	// A grid with SWT.MULTI selects all rows; any other grid selects all cells
		            	// instead.
		            	if ((grid.getStyle() & SWT.MULTI) > 0){
		            		grid.selectAll();
		            	}
		            	else {
		            		grid.selectAllCells();
		            	}
		            }
		            else if (origin instanceof Table){
		                ((Table) origin).selectAll();
		            }         	                
	            }
	            catch ( OutOfMemoryError e){
	            	// Selecting a very large grid can exhaust memory; the error is reported in a
	            	// dialog instead of propagating out of the key handler.
	            	MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Insufficient Memory",
    						new StringBuilder("\ufffd\u07b8\ud8a2\udfb0\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd \ufffd\u06fe\ufffd\ufffd\ufffd \ufffd\u03f7\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.\nNot enough ")
    						.append(e.getMessage()).toString(), e);
	            }
	    		break;
	    	// Plain Ctrl+C includes headers only when some row has every visible column selected,
	    	// as decided in buildCopyText.
	    	case 99:		// c + ctrl => copy
	    		if (ev.getSource() instanceof Grid){
	    			copyGridData((Grid) ev.getSource(), true);
	    		}
	    		break;
	    	// The find dialog is given the grid as its search target before it opens.
	    	case 102:		// f + ctrl => find
	    		if (ev.getSource() instanceof Grid){
	    			Grid grid = (Grid) ev.getSource();
	    			GridTableFindDialog dlg = new GridTableFindDialog(grid.getShell());
    				dlg.setGrid(grid);
    				dlg.open();
	    		}
	    		break;
	    	}
	    }
	}

	/**
	 * Convenience overload that copies without forcing the header.
	 */
	protected void copyGridData(Grid grid, boolean withTextHeader){
		copyGridData(grid, withTextHeader, false);
	}
	
	/**
	 * Nothing is copied when the grid has selection disabled or when the built text is empty, so
	 * the clipboard keeps its old contents.
	 */
	protected void copyGridData(Grid grid, boolean withTextHeader, boolean pressingShift){
		try {
			
			if (grid.getSelectionEnabled()){
				StringBuffer sb_copy = buildCopyText(grid, withTextHeader, pressingShift);

				if (sb_copy != null && sb_copy.length() > 0){
					ClipBoard.transferTextToClipboard(sb_copy.toString());
				}        			        		
			}
		}
		catch ( OutOfMemoryError e){
        	MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Insufficient Memory",
					new StringBuilder("\ufffd\u07b8\ud8a2\udfb0\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd \ufffd\u06fe\ufffd\ufffd\ufffd \ufffd\u03f7\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.\nNot enough ")
					.append(e.getMessage()).toString(), e);
		}
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
	}

	/**
	 * Supplies the dragged text, headers allowed, from the same builder as copy; an empty result
	 * cancels the transfer through doit.
	 */
	@Override
	public void dragSetData(DragSourceEvent event) {
		if (event.getSource() instanceof DragSource){
			DragSource ds = (DragSource)event.getSource();
			Control ctrl = ds.getControl();
			if (ctrl instanceof Grid){
				Grid grid = (Grid)ctrl;
				try {
					if (grid.getSelectionEnabled()){
						
						StringBuffer sb_drag = getSelectionAsText(grid);
						if (sb_drag != null && sb_drag.length() > 0){
							event.data = sb_drag.toString();
						}
						else {
							// Cancels the drop when the selection produced no text.
							event.doit = false;
						}
	        			
					}
				}
				catch ( OutOfMemoryError e){
		        	MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Insufficient Memory",
							new StringBuilder("\ufffd\u07b8\ud8a2\udfb0\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd \ufffd\u06fe\ufffd\ufffd\ufffd \ufffd\u03f7\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.\nNot enough ")
							.append(e.getMessage()).toString(), e);
				}
			}	
		}
	}

	/**
	 * Prevents a drag from starting when the grid has no selected cells.
	 */
	@Override
	public void dragStart(DragSourceEvent event) {
		if (event.getSource() instanceof DragSource){
			DragSource ds = (DragSource)event.getSource();
			Control ctrl = ds.getControl();
			if (ctrl instanceof Grid){
				Grid grid = (Grid)ctrl;
				if (grid.getSelectionCount() == 0){
					event.doit = false;
				}
			}
		}
	}

	/**
	 * Drag always passes withTextHeader true and pressingShift false, so headers appear only for
	 * full-row selections.
	 */
	private StringBuffer getSelectionAsText(Grid grid) throws OutOfMemoryError{
		
		return buildCopyText(grid, true, false);		// header text 포함(Drag & Drop)
	}

	/**
	 * Decides whether to add headers, then appends cell text. Example: with 5 visible columns and
	 * any row having all 5 cells selected, tab_count is 5 and headers are included.
	 */
	private StringBuffer buildCopyText(Grid grid, boolean withTextHeader, boolean pressingShift) throws OutOfMemoryError{
		List rows = getSelectedCellTexts(grid);
		int visible_col_count = getVisibleColumnCount(grid);

		// Widest run of selected cells in one row, compared against the visible column count to
		// detect a full-row selection.
		int tab_count = maxRowLength(rows);
		
		StringBuffer sb_copy = null;

		List<Integer> colIndexes = getSelectedColumnIndices(grid);		// 뷰에 보여지는 column의 순서대로 column index를 반환한다. 
		Point[] arrSelection = getSortedCellSelection(grid);
		
		// 보이는 컬럼이 모두 선택된 행이 있으면 header text를 포함한다.(pressingShift == true일 경우 header text를 강제로 포함한다.)
		if ((visible_col_count == tab_count && withTextHeader) || pressingShift){
			// buildHeaderText may return null; appendCellText then creates the buffer itself.
			sb_copy = buildHeaderText(grid, colIndexes);
		}
		// The cells passed here are already sorted by row and then column, which appendCellText
		// relies on to group rows.
		sb_copy = appendCellText(sb_copy, grid, colIndexes, arrSelection);

		return sb_copy;
	}
	
	/**
	 * 선택된 셀의 column index를 Grid에 보여지는 컬럼 순서대로 리턴한다. 
	 * @param grid
	 * @return
	 */
	private List<Integer> getSelectedColumnIndices(Grid grid){
		// Stays null when nothing is selected; callers treat null as "nothing to copy".
		List<Integer> colIndexes = null;
		
		Point[] arrSelection = grid.getCellSelection();
		if (arrSelection != null && arrSelection.length > 0){
			colIndexes = new ArrayList<Integer>();
			List<Integer> uniqColIndexes = new ArrayList<Integer>();
			
			for (int i = 0 ; i < arrSelection.length ; i++){
				Point point = arrSelection[i];
	    		int col_no = point.x;
	    		if (!uniqColIndexes.contains(col_no)){
	    			uniqColIndexes.add(col_no);
	    		}
			}
			// Reorders the distinct selected column indexes into display order. Example: selected
			// columns {2, 0} with column order [2, 1, 0] yields [2, 0].
			int[] columnOrder = grid.getColumnOrder();
			for (int i = 0 ; i < columnOrder.length ; i++){
				int colIndex = columnOrder[i];
				if (uniqColIndexes.contains(colIndex)){
					colIndexes.add(colIndex);
				}
			}
		}
		
		return colIndexes;
	}
	
	/**
	 * Produces a group line and an optional column-header line, each tab-separated and ending in
	 * CRLF; line breaks inside titles become spaces.
	 */
	private StringBuffer buildHeaderText(Grid grid, List<Integer> colIndexes){
		StringBuffer sb_all = null;
		if (grid == null || grid.isDisposed() || colIndexes == null){
			return sb_all;
		}		
		
		sb_all = new StringBuffer(0);
		
		StringBuffer sb_group = new StringBuffer(0);
		StringBuffer sb_header = new StringBuffer(0);
		
		GridColumnGroup curColumnGroup = null;
    	for (int i = 0 ; i < colIndexes.size() ; i++){
    		Integer integer = colIndexes.get(i);
    		int colIndex = integer.intValue();
    		GridColumn column = grid.getColumn(colIndex);
    		// An ungrouped column puts its own title in the group line and leaves its slot in the
    		// header line empty.
    		if ( column.getColumnGroup() == null){
    			sb_group.append(column.getText().replaceAll("\r\n", " ").replaceAll("\n", " ").trim());
    		}
    		else {
    			GridColumnGroup columnGroup = column.getColumnGroup();
    			// A group title is written only when the group changes. Example: A ungrouped, then
    			// B and C in group G, gives "A\tG\t" and "\tB\tC".
    			if (curColumnGroup == null || !( curColumnGroup.equals(columnGroup)) ){
    				sb_group.append(columnGroup.getText().replaceAll("\r\n", " ").replaceAll("\n", " ").trim());
    				curColumnGroup = columnGroup;
    			}
    			sb_header.append(column.getText().replaceAll("\r\n", " ").replaceAll("\n", " ").trim());
    		}

			// Tabs go between columns only, never after the last one.
			if ((i+1) < colIndexes.size()){
    			sb_group.append("\t");
    			sb_header.append("\t");
    		}
    	}
    	sb_all.append(sb_group);
    	sb_all.append("\r\n");
    	
    	// column group이 없으면 header text가 공백이므로 생략한다
    	if (sb_header.toString().trim().length() > 0){
	    	// With no grouped column the header line holds only tabs, so it is omitted.
	    	sb_all.append(sb_header);
	    	sb_all.append("\r\n");
    	}
		
		return sb_all;
	}
	
	/**
	 * Appends one line per selected row, with a slot for every column in colIndexes; slots for
	 * unselected cells stay empty so the columns stay aligned.
	 */
	private StringBuffer appendCellText(StringBuffer sb_all, Grid grid, List<Integer> colIndexes, Point[] arrSelection){
		
		if (grid == null || grid.isDisposed()){
			return sb_all;
		}		
		int prevRow = -1;
		Point lastSelectedPoint = null;
		
		if (colIndexes == null){
			return sb_all;
		}		
		if (arrSelection == null){
			return sb_all;
		}		
		
		// Happens when no header was built, so the cell text starts the buffer.
		if (sb_all == null){
			sb_all = new StringBuffer(0);
		}
		List groupByRows = new ArrayList(0);
		LinkedHashMap oneRow = null;
		for (int i = 0 ; i < arrSelection.length ; i++){
			Point point = arrSelection[i];
			// Starts a new row map whenever y changes; this groups complete rows only because
			// arrSelection is sorted by row first.
			if (prevRow == -1 || prevRow != point.y){
				oneRow = new LinkedHashMap(0);
				groupByRows.add(oneRow);
			}
			prevRow = point.y;
			oneRow.put(point.x, point);
		}
		
		if (groupByRows.size() <= 0) return sb_all;
		
		// Create the clipboard text
		for (int i = 0 ; i < groupByRows.size() ; i++){

			LinkedHashMap rowMap = (LinkedHashMap)groupByRows.get(i);
        	// Iterates display-ordered columns, looking each up by index in the row's map.
        	for (int k = 0 ; k < colIndexes.size() ; k++){
        		Integer integer = colIndexes.get(k);
        		int col_no = integer.intValue();

        		Point cellPoint = (Point)rowMap.get(col_no);
        		
        		if (cellPoint != null){
        			GridItem item = grid.getItem(cellPoint.y);
        			if (item != null){
    					sb_all.append(item.getText(cellPoint.x).replaceAll(new String(new byte[1]), " "));         					        					
    					lastSelectedPoint = cellPoint;
        			}
        		}

        		// Tab between cells and CRLF between rows, with neither after the last.
        		if ((k+1) < colIndexes.size()){
        			sb_all.append("\t");
        		}
        	}
        	if ((i+1) < groupByRows.size()){
        		sb_all.append("\r\n");
        	}		
        	// sb_all size가 일정 사이즈 이상 넘어가면 더 이상 copy 하지 않는다
        	if (sb_all.length() > 1024 * 1024 * 10){
        		// Checked after each full row, so the text stops at a row boundary once it exceeds
        		// 10,485,760 characters; the partial text is still returned and copied.
        		MessageDialog.openInformation(Display.getDefault().getActiveShell(), NLS_Constants.DIALOG_Information, NLS_Constants.MESSAGE_TEXT_COPY_MESSAGE);
        		
        		// Moves focus to the last copied cell and scrolls to it so the user can see where
        		// copying stopped.
        		if (lastSelectedPoint != null){
					grid.setFocusItem(grid.getItem(lastSelectedPoint.y));
					grid.setFocusColumn(grid.getColumn(lastSelectedPoint.x));
					grid.showItem(grid.getFocusItem());
        		}
        		break;
        	}
		}        		
		return sb_all;
	}
	
	/**
	 * Sorts the grid's cell selection in place by row (y), then column (x); equal points compare
	 * as 0.
	 */
	private Point[] getSortedCellSelection(Grid grid){
		Point[] arrSelection = grid.getCellSelection();
		Arrays.sort(arrSelection, new Comparator<Point>(){
			@Override
			public int compare(Point o1, Point o2) {
				int ret = 0;
				if (o1.y > o2.y){
					ret = 1;
				}
				else if (o1.y < o2.y){
					ret = -1;
				}
				else {
					if (o1.x > o2.x){
						ret = 1;
					}
					else if (o1.x < o2.x){
						ret = -1;
					}
				}
				return ret;
			}
		});
		return arrSelection;
	}

	private List getSelectedCellTexts(Grid grid){

		// Groups in the grid's own selection order, only to measure row widths for the header
		// decision.
		List items = groupSelectionByRow(grid);		// 1 header column 체크를 위함 + 2 행 별 column 누락 체크를 위함
		
		grid.getColumnOrder();
		
	    List rows = new ArrayList();
	    List cells = null;
	    // Returns an empty list when nothing is selected, which makes maxRowLength return 0.
	    if (grid.getSelectionCount() > 0 && (items.size() > 0)){

	    	for (Iterator ir = items.iterator(); ir.hasNext();){
	    		
	    		List point2s = (List)ir.next();
	    		cells = new ArrayList();
	    		rows.add(cells);

	    		Point point = null;
	    		for (Iterator irSelection = point2s.iterator(); irSelection.hasNext();){
		    		point = (Point)irSelection.next();
		    		
		    		GridItem item = grid.getItem(point.y);
		    		if (item != null){
		    			cells.add(item.getText(point.x).replaceAll(new String(new byte[1]), " "));
		    		}
	    		}
	    	}
	    }
	    
		return rows;
	}
	
	/**
	 * Groups runs of consecutive points with the same y; the input is unsorted, so one row whose
	 * cells are not adjacent in the selection array yields several groups.
	 */
	private List groupSelectionByRow(Grid grid){
		
	    Point[] arrSelection = grid.getCellSelection();
	    
	    Point prevPoint = null;

	    ArrayList rows = new ArrayList();
	    ArrayList cells = null;
    	for (int i = 0 ; i < arrSelection.length ; i++){
    		// A new group starts at the first point and at every change of row.
    		if (prevPoint == null || prevPoint.y != arrSelection[i].y){
        		cells = new ArrayList();
        		rows.add(cells);
        		
        		cells.add(arrSelection[i]);        				    			
    		}
    		else {
    			cells.add(arrSelection[i]);        				    			
    		}
    		prevPoint = arrSelection[i];
    	}
	    
		return rows;
	}
	
	/**
	 * Size of the largest group, or 0 for an empty list.
	 */
	private int maxRowLength(List rows){
		
	    int size = 0;
	    int row_size = 0;
		for (Iterator ir = rows.iterator(); ir.hasNext();){
			row_size = ((List)ir.next()).size();
			size = (size < row_size)?row_size:size;
		}
		
		return size;
	}
	
	/**
	 * Counts only columns whose isVisible is true, so hidden columns do not block the full-row
	 * header check.
	 */
	private int getVisibleColumnCount(Grid grid){
	    int count = 0;
	    GridColumn[] columns = grid.getColumns();
	    for (int i = 0 ; i < columns.length ; i++){
	    	if (columns[i].isVisible()){
	    		count++;
	    	}
	    }
		
		return count;
	}
}
