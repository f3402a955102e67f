package org.zendarex.develop.plugin.nebula.nattable.sort;

import ca.odell.glazedlists.SortedList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.IColumnAccessor;
import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;
import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyResolver;
import org.eclipse.nebula.widgets.nattable.extension.glazedlists.GlazedListsSortModel;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.sort.SortDirectionEnum;

/**
 * Customized version of the GlazedListSortModel, so we are able to multi-select columns
 * and sort them by the selected order
 */
public class ColumnSortModel<T> extends GlazedListsSortModel<T> {
  
  /**
   * -1 means no column is set yet, so the first sort call falls through to the plain behaviour.
   */
  private int sortColumnIndex = -1;
	
  /**
   * Constructor
   * @param sortedList List that will be supported with sorting
   * @param columnAccessor Accessor for the concrete data, cell wise
   * @param configRegistry Config registry for theming registered to the model
   * @param natLayer NatLayer that is registered to the model
   */
	public ColumnSortModel(SortedList<T> sortedList, IColumnPropertyAccessor<T> columnAccessor,
			IConfigRegistry configRegistry, ILayer natLayer) {
		super(sortedList, columnAccessor, columnAccessor, configRegistry, natLayer);
	}

  /**
   * Constructor
   * @param sortedList List that will be supported with sorting
   * @param columnAccessor Accessor for the concrete data, cell wise
   * @param propertyResolver  
   * @param configRegistry Config registry for theming registered to the model
   * @param natLayer NatLayer that is registered to the model
   */
	public ColumnSortModel(SortedList<T> sortedList, IColumnAccessor<T> columnAccessor,
			IColumnPropertyResolver propertyResolver, IConfigRegistry configRegistry, ILayer natLayer) {
		super(sortedList, columnAccessor, propertyResolver, configRegistry, natLayer);
	}

	/**
	 * Sort specified column
	 * @param columnIndex index of column to sort
	 * @param sortDirection sort direction
	 * @param accumulate true if we are adding to the existing sort (ie. control key down)
	 */
	@Override
	public void sort(int columnIndex, SortDirectionEnum sortDirection, boolean accumulate) {
	  //initial sort, we do not have an affected column so far, so just sort
    if (sortColumnIndex == -1) {
      // The index is not recorded here; only setSortColumnIndex changes it.
      super.sort(columnIndex, sortDirection, accumulate);
    } else {
      //if the clicked column equals the currently sorted column, we just return as sort is not needed
      if (sortColumnIndex == columnIndex) {
        // Clicking the tracked column again does nothing, so its direction cannot be toggled this
        // way.
        return;
      }
      //now check if we had a simple sort, without multi-select
      if (!accumulate) {
        //clear previous sorted
        getComparatorChooser().clearComparator();
        //sort the previous sorted column to prevent losing all underlying sort comparators
        super.sort(this.sortColumnIndex, SortDirectionEnum.DESC, false);
      }
      //always accumulate when adding new sort comparator
      super.sort(columnIndex, sortDirection, true);
    }
	}
	
  /**
   * Re-Sorts all columns based on the previous sort order. This is an accumulate
   * sort but a complete reset of the sort mechanism
   */
  public void resortColumns() {
    List<Integer> sortColumns = getSortedColumnIndexes();
    if (sortColumns.size() > 0) {
      List<SortDirectionEnum> directions = new ArrayList<SortDirectionEnum> ();
      for (int i=0;i<sortColumns.size();i++) {
        // Directions are read before clearComparator, which would otherwise reset them.
        directions.add(getSortDirection(sortColumns.get(i)));
      }
      getComparatorChooser().clearComparator();
      //sort the previous sorted column to prevent losing all underlying sort comparators
      super.sort(this.sortColumnIndex, SortDirectionEnum.DESC, false);
      for (int i=0;i<sortColumns.size();i++) {
        //we need to check that, otherwise we sort the last column twice and mess up view
        if (sortColumns.get(i) != this.sortColumnIndex) {
          super.sort(sortColumns.get(i), directions.get(i), true);
        }
      }
    } else {
      super.sort(this.sortColumnIndex, SortDirectionEnum.DESC, false);
    }
  }

  /**
   * Sets the index of the current sort column.
   * @param index integer pointer to the latest sorted column
   */
  public void setSortColumnIndex(int index) {
    this.sortColumnIndex = index;
  }
}
