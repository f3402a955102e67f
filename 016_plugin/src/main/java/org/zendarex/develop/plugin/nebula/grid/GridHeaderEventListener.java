/*
 * Turns mouse clicks on a Nebula Grid's header into sorting of the table viewer that owns it, and
 * offers a column-filter popup on right-click. handleEvent sends mouse-up events to toggleSort or
 * showFilterMenu. toggleSort reads the clicked column's current sort arrow, picks the next sorter
 * from primarySorter, lastSorter or the inverse of the viewer's current sorter, points it at the
 * column's index and installs it on the viewer. State is shared across clicks through lastSorter,
 * which records the last sorter installed, and through the column arrows themselves, which
 * toggleSort reads to decide the next step.
 */
package org.zendarex.develop.plugin.nebula.grid;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.sort.AbstractGridSorter;
import org.zendarex.develop.plugin.sort.InvertableSorter;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilter;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilterDialog;
import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Registered as an SWT Listener on the Grid; only MouseDown and MouseUp events are acted on, and
 * only the mouse-up path changes sorting.
 */
public class GridHeaderEventListener implements Listener {

    /**
     * Viewer whose sorter is replaced on each header click; the grid-specific lookups in
     * isColumnAtIndex and findColumnIndex only find columns when this is a GridTableViewer.
     */
    private AbstractTableViewer tableViewer;
    /**
     * When true, clicking an unsorted column re-applies lastSorter instead of resetting
     * primarySorter to descending-off.
     */
    private boolean keepStoredSorter;
    /**
     * Base sorter built in the constructor, already flipped when the initial direction was not
     * SWT.UP; it is reused and mutated through setColumnAcending rather than recreated.
     */
    private InvertableSorter primarySorter;
    
    // 직전 정렬 상태(주용도 :keepStoredSorter = true 일때 활용)
    private InvertableSorter lastSorter;
    /**
     * Records whether primarySorter was flipped at construction, which swaps which arrow state
     * means "remove sorting" in toggleSort and applySort.
     */
    private boolean inverted = false;
    
    /**
     * Optional; when null, right-clicks on the header do nothing.
     */
    private TableGridColumnFilter columnFilter = null;

    
    /**
     * sortDirection이 SWT.UP이 아니면 primarySorter를 역순으로 적용한다.
     * @param tableViewer
     * @param sortDirection
     * @param keepStoredSorter
     */
	public GridHeaderEventListener(AbstractTableViewer tableViewer, int sortDirection, boolean keepStoredSorter) {
    	this(tableViewer, sortDirection, keepStoredSorter, null);
    }
	
    /**
     * lastSorter starts equal to primarySorter, so with keepStoredSorter the first click on an
     * unsorted column behaves like a fresh sort.
     */
    public GridHeaderEventListener(AbstractTableViewer tableViewer, int sortDirection, boolean keepStoredSorter, TableGridColumnFilter columnFilter) {
        this.tableViewer = tableViewer;
        this.keepStoredSorter = keepStoredSorter;
        this.primarySorter = new GridSorter();
        
        // For example, passing SWT.DOWN (1024) stores the inverse of a new GridSorter and sets
        // inverted, so the first click sorts in that reversed direction.
        if (sortDirection != SWT.UP){
    		this.primarySorter = primarySorter.getInverseSorter();
        	inverted = true;
        }
        
        lastSorter = primarySorter;
        this.columnFilter = columnFilter;
    }


	/**
	 * 
	 * @param column
	 * @param sortOld	유지하려는 소트형태(0 : none, 128 : ascending, 1024 : descending)
	 */
    public static void columnSort(GridColumn column, int sortOld){
    	// 현재 sort 상태가 이전 sort상태와 같을 경우엔 로직 처리하지 않는다
    	if ( column.getSort() != sortOld){
            // Fires a synthetic left-button Selection on the column only when its arrow differs
            // from sortOld; for example, a column showing SWT.UP (128) with sortOld 1024 gets the
            // event, while one already at 1024 does not.
            Event event = new Event();
            event.widget = column;
            event.button = 1;
            column.notifyListeners(SWT.Selection, event);
    	}
    }
    
    /**
     * True only when the viewer is a GridTableViewer and column sits at position colIndex in
     * getColumns(); -1, used for "no filter column", always gives false.
     */
    private boolean isColumnAtIndex(GridColumn column, int colIndex) {
    	if (colIndex == -1) return false;
    	
    	if (this.tableViewer instanceof GridTableViewer){
    		GridColumn[] gridColumns = ((GridTableViewer) this.tableViewer).getGrid().getColumns();
    		for (int i = 0 ; i < gridColumns.length ; i++){
    			if (column.equals(gridColumns[i])){
    				if (i == colIndex){
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    
    /**
     * Returns the column's position in the viewer's column array, or -1 when nothing matches.
     */
    private int findColumnIndex(GridColumn column) {
    	int index = -1;
    	
        if (this.tableViewer instanceof GridTableViewer){
    		GridColumn[] grid_columns = ((GridTableViewer) this.tableViewer).getGrid().getColumns();
    		for (int i = 0 ; i < grid_columns.length ; i++){
    			if (column.equals(grid_columns[i])){
    				index = i;
    			}
    			else {
    				// Side effect: every other grid column loses its sort arrow, so after a sort
    				// only the clicked column can show one.
    				grid_columns[i].setSort(0);
    			}
    		}
        } 
        else if ( this.tableViewer instanceof TableViewer){
            TableColumn[] table_columns = ((TableViewer) this.tableViewer).getTable().getColumns();
            for(int i = 0; i < table_columns.length ; i++){
                if(column.equals(table_columns[i])){
                    index = i;
                }
            }
        }
        
        return index;
    }	
    
	/**
	 * Dispatches by event type; handleMouseDown currently changes no state, so sorting and the
	 * filter menu are driven by mouse-up only.
	 */
	@Override
	public void handleEvent(Event e) {
        switch (e.type) {
	        case SWT.MouseDown:
	        	handleMouseDown(e);
	            break;
	        case SWT.MouseUp:
	        	handleMouseUp(e);
	            break;
	        default:
	        	break;
        }
	}
	
	/**
	 * Clicks that include Shift or Ctrl are ignored on both buttons.
	 */
	private void handleMouseUp(Event e){
	    boolean shift = (e.stateMask & SWT.SHIFT) == SWT.SHIFT;
	    boolean ctrl = (e.stateMask & SWT.CTRL) == SWT.CTRL;
	    
	    if (e.widget instanceof Grid){
	    	Grid grid = (Grid) e.widget;
	    	switch (e.button){
	    	case 1 :
				// Only clicks inside the visible header band (y less than the header height) sort;
				// clicks in the body fall through.
				if (!shift && !ctrl && grid.getHeaderVisible() && e.y < grid.getHeaderHeight()){					
					toggleSort((Grid) e.widget, e.x, e.y);					
				}
				break;
	    	case 3:
				// Right-click in the header opens the filter menu only when a
				// TableGridColumnFilter was supplied.
				if (!shift && !ctrl && grid.getHeaderVisible() && e.y < grid.getHeaderHeight()){
					
					if (columnFilter != null){
						showFilterMenu(grid, e.x, e.y);					
					}
				}
	    	default :
	    		break;
	    	}	    	
	    	
	    }
	}
	
	private void handleMouseDown(Event e){
	    boolean shift = (e.stateMask & SWT.SHIFT) == SWT.SHIFT;
	    boolean ctrl = (e.stateMask & SWT.CTRL) == SWT.CTRL;
	    
	    if (e.widget instanceof Grid){
	    	Grid grid = (Grid) e.widget;
	    	switch (e.button){
	    	case 1 :
	    		break;
	    	case 3:
	    		break;
	    	default :
	    		break;
	    	}	    	
	    }
	}
	
	/**
	 * Builds a fresh one-item popup on every right-click; x and y are not used for placement.
	 */
	private void showFilterMenu(final Grid grid, int x, int y){
		
		Menu menu = grid.getMenu();
		if (menu != null){
			// The grid's existing context menu is disposed before the popup is built.
			menu.dispose();
			menu = null;
		}
		
        // The new menu is parented to the shell and shown directly, not assigned to the grid.
        menu = new Menu(grid.getShell(), SWT.POP_UP);
        final MenuItem addFilterItem = new MenuItem(menu, SWT.NONE);
        addFilterItem.setText(NLS_Constants.POPUPMENU_COLUMN_FILTER);
        addFilterItem.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// The dialog opens blocking on the active shell, targeting this grid with the
				// filter's plugin register key.
				TableGridColumnFilterDialog dialog = new TableGridColumnFilterDialog(Display.getCurrent().getActiveShell());
				dialog.setTarget(grid);
				dialog.setPluginRegisterKey(columnFilter.getPluginRegisterKey());
				dialog.setBlockOnOpen(true);
				dialog.open();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}        	
        });
        if (menu != null){
        	menu.setVisible(true);
        }
	}

	/**
	 * Cycles the clicked column through sort states based on its current arrow. Without inversion:
	 * none, then primarySorter, then the inverse of the viewer's sorter, then no sort. With
	 * inversion, the steps stay the same but the arrow seen at each step is flipped.
	 */
	private void toggleSort( final Grid grid, int x, int y) {
	
		InvertableSorter sorterSet = null;
        GridColumn column = grid.getColumn(new Point(x, y));
        // Clicks in the header but outside any column, such as past the last column, are ignored.
        if (column == null) return;
        
        // column filter로 정렬된 column index(없으면 -1)
        int filtering_column_index = -1;
        
        // Selection is cleared because row positions change once the sorter is replaced.
        grid.deselectAll();

        if (this.primarySorter instanceof GridSorter){
        	filtering_column_index = ((GridSorter)this.primarySorter).getFilterSortColumnOrder();
        }
        // The column that the GridSorter reports as the filter-sort column is treated specially:
        // clicking it re-applies primarySorter and never shows an arrow.
        boolean filtered = this.isColumnAtIndex(column, filtering_column_index);
        
        if ( !filtered){
	        if ( column.getSort() == SWT.NONE ){						// 화살표가 사라진 상태의 Column(즉 marking이 되어있지 않음)
	        	// For an unmarked column, keepStoredSorter decides between restoring the previous
	        	// sorter and restarting from primarySorter with ascending set to false.
	        	if (keepStoredSorter){
	        		sorterSet = lastSorter;
	        	}
	        	else {
	        		((AbstractGridSorter)primarySorter).setColumnAcending(false);
	        		sorterSet = primarySorter;
	        	}
	        }
	        else if ( column.getSort() == SWT.UP){						// 정방향 Sort가 적용된 Column
	        	// If inverted, an UP arrow is the second step of the cycle, so the sort is
	        	// removed; otherwise UP is the first step and the viewer's current sorter is
	        	// flipped.
	        	if ( inverted){
	        		sorterSet = null;										// sort 해제
	        	}
	        	else {
	        		((AbstractGridSorter)primarySorter).setColumnAcending(true);
	        		// Assumes the viewer's current sorter is an InvertableSorter whenever a column
	        		// shows an arrow; any other sorter type makes this cast throw.
	        		sorterSet = ((InvertableSorter) tableViewer.getSorter()).getInverseSorter();		// sort 역변환
	        	}
	        }
	        else if ( column.getSort() == SWT.DOWN){					// 역방향 Sort가 적용된 Column
	        	if ( inverted){ 
	        		sorterSet = ((InvertableSorter) tableViewer.getSorter()).getInverseSorter();		// sort 역변환
	        	}
	        	else {
	        		((AbstractGridSorter)primarySorter).setColumnAcending(false);
	        		sorterSet = null;										// sort 해제
	        	}
	        }
        }
        else {
        	((AbstractGridSorter)primarySorter).setColumnAcending(false);
        	// The filter column keeps primarySorter installed so the filtered ordering survives
        	// the click.
        	sorterSet = primarySorter;		// 필터를 유지
        }
        
        
        if ( sorterSet != null){
        	
        	// Looked up here because findColumnIndex also clears other columns' arrows, which must
        	// happen before this column's arrow is set.
        	int col_index = findColumnIndex(column);
        	
        	// Both the sorter and its inverse get the same column number, so a later flip via
        	// getInverseSorter still sorts this column.
        	sorterSet.getInverseSorter().setSortColumnOrderNo(col_index);
        	sorterSet.setSortColumnOrderNo(col_index);
        	
        	lastSorter = sorterSet;
            if ( !filtered){
            	// The arrow comes from the installed sorter's own direction, so an inverted
            	// primarySorter shows DOWN on the first click.
            	column.setSort(sorterSet.getSortDirection());
            }
            else {
            	column.setSort(SWT.NONE);
            }
        }
        else {
        	
        	// 필터를 해지할때 이전 정렬을 회복한다.
        	if (!inverted && filtering_column_index != -1){
        		// When sorting is removed and a filter column exists (non-inverted case), the
        		// inverse of the current sorter is pointed back at the filter column, so the
        		// filter order comes back instead of the viewer being left unsorted.
        		sorterSet = ((InvertableSorter) tableViewer.getSorter()).getInverseSorter();
            	sorterSet.getInverseSorter().setSortColumnOrderNo(filtering_column_index);
            	sorterSet.setSortColumnOrderNo(filtering_column_index);
            	lastSorter = sorterSet;
                column.setSort(SWT.NONE);		// 화살표를 해제
        	}
        	else {
                column.setSort(SWT.NONE);		// 화살표를 해제
        	}
        }
        
        // Clearing first makes the viewer see the second call as a change and re-sort, even when
        // sorterSet is the same instance already installed, as when primarySorter was only
        // mutated.
        tableViewer.setSorter(null);
        tableViewer.setSorter(sorterSet);
	}
	
	/**
	 * 
	 * @param grid
	 * @param x
	 * @param y
	 * @param sortDirection		
	 * 					0 : NONE, 128 : UP, 1024 : DOWN
	 */
	private void applySort( final Grid grid, int x, int y, int sortDirection) {
		
		// Moves the column straight to a requested arrow state (0, SWT.UP or SWT.DOWN) instead of
		// stepping through the toggle cycle.
		InvertableSorter sorterSet = null;
        GridColumn column = grid.getColumn(new Point(x, y));
        if (column == null) return;
        
        int colOld = column.getSort();
        // A request for the state the column already shows does nothing.
        if (colOld == sortDirection) return;
        

        // column filter로 정렬된 column index(없으면 -1)
        int filtering_column_index = -1;

        if (this.primarySorter instanceof GridSorter){
        	filtering_column_index = ((GridSorter)this.primarySorter).getFilterSortColumnOrder();
        }
	    boolean filtered = this.isColumnAtIndex(column, filtering_column_index);
	    
        
        if ( !filtered){
	        // Picks whichever of primarySorter and its inverse sorts in the requested direction;
	        // for example, with inverted true and SWT.UP requested, the inverse is chosen.
	        if ( colOld == SWT.NONE ){						// 화살표가 사라진 상태의 Column(즉 marking이 되어있지 않음)
	        	switch (sortDirection){
	        	case SWT.UP : 					// ascending
	    	        if (inverted){
	    	    		sorterSet = ((AbstractGridSorter)primarySorter).getInverseSorter();        		        		
	    	        }
	    	        else {
	            		sorterSet = primarySorter;
	    	        }
	        		break;
	        	case SWT.DOWN :					// descending
	    	        if (inverted){
	            		sorterSet = primarySorter;
	    	        }
	    	        else {
	    	    		sorterSet = ((AbstractGridSorter)primarySorter).getInverseSorter();        		        		
	    	        }
	    	        break;
	        	}
	        	
	        }
	        else if ( colOld == SWT.UP){						// 정방향 Sort가 적용된 Column
		        switch(sortDirection){
		        case SWT.UP : 					// ascending
		        	break;
		        case SWT.DOWN: 				// descending
		    	        if (inverted){
		            		sorterSet = primarySorter;
		    	        }
		    	        else {
		    	    		sorterSet = ((AbstractGridSorter)primarySorter).getInverseSorter();        		        		
		    	        }
		        	break;
		        }
	        }
	        else if ( colOld == SWT.DOWN){					// 역방향 Sort가 적용된 Column
		        switch(sortDirection){
		        case SWT.UP: 						// ascending
		    	        if (inverted){
		    	    		sorterSet = ((AbstractGridSorter)primarySorter).getInverseSorter();        		        		
		    	        }
		    	        else {
		            		sorterSet = primarySorter;
		    	        }
		        	break;
		        case SWT.DOWN: 					// descending
		        	break;
		        }
	        }
        }
        else {
        	// On the filter column the ascending flag is set and primarySorter is kept, so the
        	// filter stays applied; a request for 0 matches no case and leaves sorterSet null.
        	switch (sortDirection){
        	case SWT.UP : 					// ascending
        		((AbstractGridSorter)primarySorter).setColumnAcending(false);
        		sorterSet = primarySorter;
        		break;
        	case SWT.DOWN :					// descending
        		((AbstractGridSorter)primarySorter).setColumnAcending(true);
        		sorterSet = primarySorter;
        	}
        }
        
        // Any request that matched no case above, such as 0 on a sorted column, leaves sorterSet
        // null and therefore clears the arrow and the sort below.
        if ( sorterSet != null){	
        	
        	int col_index = findColumnIndex(column);
        	
        	sorterSet.getInverseSorter().setSortColumnOrderNo(col_index);
        	sorterSet.setSortColumnOrderNo(col_index);
        	
        	lastSorter = sorterSet;
            if ( !filtered){
            	column.setSort(sorterSet.getSortDirection());
            }
            else {
            	column.setSort(SWT.NONE);
            }
        }
        else {
        	// 필터를 해지할때 이전 정렬을 회복한다.
        	if (!inverted && filtering_column_index != -1){
        		sorterSet = ((InvertableSorter) tableViewer.getSorter()).getInverseSorter();
            	sorterSet.getInverseSorter().setSortColumnOrderNo(filtering_column_index);
            	sorterSet.setSortColumnOrderNo(filtering_column_index);
            	lastSorter = sorterSet;
                column.setSort(SWT.NONE);		// 화살표를 해제
        	}
        	else {
                column.setSort(SWT.NONE);		// 화살표를 해제
        	}
        }

        tableViewer.setSorter(null);
        tableViewer.setSorter(sorterSet);
	}

}
