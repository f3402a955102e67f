/*
 * Drives column-header sorting for a JFace table viewer: each selection on a column moves it from
 * unsorted to one direction, then to the opposite one, then back to unsorted. The constructors fix
 * a base sorter, which is inverted and sets sortInverted unless sortBy is SWT.DOWN. widgetSelected
 * picks the next InvertableSorter from the column's current indicator and these flags.
 * currentSorter is kept between events, and a filter column order read from a GridSorter gets
 * special handling.
 */
package org.zendarex.develop.plugin.nebula.grid;

import org.zendarex.develop.plugin.sort.AbstractGridSorter;
import org.zendarex.develop.plugin.sort.InvertableSorter;
import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class GridSortSelectionListener implements SelectionListener {
	
	private final AbstractTableViewer viewer;
	private final boolean useCurrent;
	/**
	 * sorter is the fixed starting sorter; currentSorter is the last one installed by a selection,
	 * reused on an unsorted column only when useCurrent is true.
	 */
	private InvertableSorter sorter,currentSorter;
	private boolean sortInverted = false;
	
	public GridSortSelectionListener(AbstractTableViewer viewer,int sortBy, boolean useCurrent) {
		super();
		this.viewer = viewer;
		this.useCurrent = useCurrent;
		sorter = new GridSorter();
		
		if(sortBy!=SWT.DOWN){
			this.sorter = (InvertableSorter) sorter.getInverseSorter();
			sortInverted = true;
		}
		this.currentSorter = sorter;
	}

	public GridSortSelectionListener(AbstractTableViewer viewer,int sortBy, boolean useCurrent,int order) {
		super();
		this.viewer = viewer;
		this.useCurrent = useCurrent;
		sorter = new GridSorter();
		
		if(sortBy!=SWT.DOWN){
			this.sorter = (InvertableSorter) sorter.getInverseSorter();
			sortInverted = true;
		}
		this.currentSorter = sorter;

		// The filter column order is stored only when the chosen sorter is a GridSorter; otherwise
		// widgetSelected sees no filter column (-1).
		if (sorter instanceof GridSorter) {
			((GridSorter)sorter).setFilterSortColumnOrder(order);
		}

	}

	public GridSortSelectionListener(AbstractTableViewer viewer,
			AbstractGridSorter sorter, int sortBy,boolean useCurrent) {
		super();
		this.viewer = viewer;
		this.useCurrent = useCurrent;
		// As in the other constructors, sortInverted is set for any direction other than SWT.DOWN,
		// and the sorter choice follows the same rule.
		this.sorter = sortBy==SWT.DOWN?sorter:(InvertableSorter) sorter.getInverseSorter();
		this.currentSorter = this.sorter;

		if (sortBy != SWT.DOWN) {
			sortInverted = true;
		}
	}
	
	/**
	 * Sort the GridTable
	 * 
	 * @param column
	 *            GridColumn
	 */
	private void applySort(GridColumn column) {
		// Clearing to null before setting the sorter again makes the viewer re-sort even when
		// currentSorter is the instance it already holds.
		column.setSort(currentSorter.getSortDirection());
		viewer.setSorter(null);
		viewer.setSorter(currentSorter);
	}
	
	public static void columnSort(GridColumn widget,int dir) {
		   // Fires one synthetic left-button selection only when the indicator differs from dir;
		   // each event moves the column a single step along the cycle, so one call need not end
		   // on dir.
		   if(widget.getSort()!=dir) {
		    Event e = new Event();
		    e.widget = widget;
		    e.button=1;
		    widget.notifyListeners(SWT.Selection,e);
		   }
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		InvertableSorter tempSortBy = null;
		GridColumn tableColumn = (GridColumn)e.getSource();
		
		// -1 means no filter column, and isSortColumn then returns false at once.
		int filterColumnOrder=-1;
		
		if (sorter instanceof GridSorter) {
			filterColumnOrder = ((GridSorter)sorter).getFilterSortColumnOrder();
		}

		// true when the clicked column is the filter sort column
		boolean isFilter = isSortColumn(tableColumn, filterColumnOrder);
		
		if(!isFilter){
			// No indicator yet, so sorting starts: with useCurrent the last installed sorter is
			// reused, otherwise the base sorter with its ascending flag cleared.
			if (tableColumn.getSort() == SWT.NONE) {
				if (useCurrent)
					tempSortBy = currentSorter;
				else {
					base(sorter).setColumnAcending(false);
					
					tempSortBy = sorter;
				}
			} else if (tableColumn.getSort() == SWT.UP) {
				// Indicator UP: an inverted listener drops sorting; otherwise the viewer's current
				// sorter is flipped, which needs the viewer to already hold an InvertableSorter.
				if (sortInverted)
					tempSortBy = null;
				else {
					base(sorter).setColumnAcending(true);
					
					tempSortBy = (InvertableSorter) ((InvertableSorter) viewer
							.getSorter()).getInverseSorter();
				}
			} else if (tableColumn.getSort() == SWT.DOWN) {
				// Indicator DOWN mirrors the UP case: an inverted listener flips the viewer's
				// sorter, and a normal one drops sorting.
				if (sortInverted)
					tempSortBy = (InvertableSorter) ((InvertableSorter) viewer
							.getSorter()).getInverseSorter();
				else {
					base(sorter).setColumnAcending(false);
					
					tempSortBy = null;
				}
			}
		}else{
			// Clicking the filter column always restarts from the base sorter with ascending
			// cleared, and the column is left without an indicator.
			base(sorter).setColumnAcending(false);
			
			tempSortBy = sorter;
		}
		
		if (tempSortBy != null) {
			// The index goes into both the sorter and its inverse so a later flip keeps this
			// column; for a Grid, assignColumnOrder also clears every other column's indicator.
			int order = assignColumnOrder(tableColumn);
			tempSortBy.getInverseSorter().setSortColumnOrderNo(order);
			tempSortBy.setSortColumnOrderNo(order);
			
			currentSorter = tempSortBy;
			if (!isFilter) {
				tableColumn.setSort(tempSortBy.getSortDirection());
			}else{
				tableColumn.setSort(SWT.NONE);
			}
		}else if(!sortInverted && filterColumnOrder!=-1){
			
			// Instead of removing sorting while a filter column exists, the viewer's sorter is
			// flipped and pointed at the filter column, so rows stay ordered by it.
			tempSortBy =  (InvertableSorter) ((InvertableSorter) viewer
					.getSorter()).getInverseSorter();
			tempSortBy.getInverseSorter().setSortColumnOrderNo(filterColumnOrder);
			tempSortBy.setSortColumnOrderNo(filterColumnOrder);
			
			currentSorter = tempSortBy;
			tableColumn.setSort(SWT.NONE);
			
		}else {
			tableColumn.setSort(SWT.NONE);
			tempSortBy = null;
		}
		// JFace refreshes only when the sorter object changes, so the null step forces a re-sort
		// even if tempSortBy is the sorter already installed.
		viewer.setSorter(null);
		viewer.setSorter(tempSortBy);
		
	}
	
	/**
	 * True only when the column's position among the Grid's columns equals filterColumnIndex;
	 * viewers that are not GridTableViewers give false.
	 */
	private boolean isSortColumn(GridColumn column,int filterColumnIndex) {
		if (filterColumnIndex==-1) return false; 
		
		if(viewer instanceof GridTableViewer){
			Grid grid = ((GridTableViewer)viewer).getGrid();
			GridColumn [] columns = grid.getColumns();
			for(int i=0;i<columns.length;i++){
				if(column.equals(columns[i])){
					if (i==filterColumnIndex) {
						return true;
					}else{
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the column's position, or -1 when no column matches.
	 */
	private int assignColumnOrder(GridColumn column) {
		int index=-1;
		
		if(viewer instanceof GridTableViewer){
			Grid grid = ((GridTableViewer)viewer).getGrid();
			GridColumn [] columns = grid.getColumns();
			for(int i=0;i<columns.length;i++){
				if(column.equals(columns[i])){
					index = i;
				}else{
					columns[i].setSort(SWT.NONE);
				}
			}
			return index;
		} else if(viewer instanceof TableViewer){
			Table table = ((TableViewer)viewer).getTable();
			TableColumn [] columns = table.getColumns();
			for(int i=0;i<columns.length;i++){
				if(column.equals(columns[i])){
					index = i;
				}
			}
			return index;
		}else{
			return index;	
		}

	}
	
	/** The sorter itself, or (for the inverse sorter made in the constructor) the sorter it inverts. */
	private static AbstractGridSorter base(InvertableSorter sorter) {
		return (AbstractGridSorter) (sorter instanceof AbstractGridSorter ? sorter : sorter.getInverseSorter());
	}

	/**
	 * A default selection advances the sort exactly as a normal click does.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
}
