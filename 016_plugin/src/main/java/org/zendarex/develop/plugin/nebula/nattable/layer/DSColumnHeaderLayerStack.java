/*
 * Builds the column header region as a chain of layers chosen by option bits. It keeps the plain
 * header layer, its data layer and the outermost wrapper. Column names feed a list-backed data
 * provider and a DataLayer, which a ColumnHeaderLayer ties to the body's base and selection
 * layers. Grouping, sorting and the filter row are then added in that order, and each one wraps
 * the current top layer. The filter-row setters act only when the filter wrapper ended up
 * outermost.
 */
package org.zendarex.develop.plugin.nebula.nattable.layer;

import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;

import java.util.List;

import org.zendarex.develop.plugin.nebula.nattable.data.ListColumnHeaderDataProvider;
import org.zendarex.develop.plugin.nebula.nattable.sort.ColumnSortModel;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;
import org.eclipse.nebula.widgets.nattable.data.IDataProvider;
import org.eclipse.nebula.widgets.nattable.extension.glazedlists.filterrow.DefaultGlazedListsFilterStrategy;
import org.eclipse.nebula.widgets.nattable.filterrow.FilterRowHeaderComposite;
import org.eclipse.nebula.widgets.nattable.grid.layer.ColumnHeaderLayer;
import org.eclipse.nebula.widgets.nattable.group.ColumnGroupHeaderLayer;
import org.eclipse.nebula.widgets.nattable.group.ColumnGroupModel;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.sort.SortHeaderLayer;

/**
 * Layer stack for the column header region of the grid.
 * <ul>
 * - the getSortModel gives access to the sort model, for example for resetting the applied sorting.
 * - getColumnHeaderLayer returns the plain ColumnHeaderLayer, getColumnHeaderTopLayer the highest layer of the stack.
 * </ul>
 */
public class DSColumnHeaderLayerStack {

	private IDataProvider columnHeaderDataProvider;
	
	private DataLayer columnHeaderDataLayer;
	
	private ILayer columnHeaderLayer;
	
	/**
	 * Stays null unless option 0x02 is set, so getSortModel can return null.
	 */
	private ColumnSortModel sortModel;
	
	/**
	 * Points at whichever layer was wrapped last, and this is what callers should place in the
	 * grid's column header region.
	 */
	private ILayer columnHeaderTopLayer;
	
	/**
	 * @param options bit flags: 0x02 sorting, 0x08 filtering, 0x40 column groups
	 * @param baseLayer the layer stack for the column header region in which this layer is embedded in. 
	 * @param propertyAccessor 
	 * @param filterList 
	 * @param sortedList 
	 * @param columnGroupModel 
	 * @param columnNames 
	 */
	public DSColumnHeaderLayerStack(int options, IUniqueIndexLayer baseLayer, SelectionLayer selectionLayer,
			List<String> columnNames, IColumnPropertyAccessor<List> propertyAccessor, 
			SortedList sortedList, FilterList filterList, 
			ColumnGroupModel columnGroupModel, IConfigRegistry configRegistry) {
		
		this.columnHeaderDataProvider = new ListColumnHeaderDataProvider(columnNames);
		// The two 20s are the default column width and the default row height for the header
		// cells.
		this.columnHeaderDataLayer = new DataLayer(this.columnHeaderDataProvider, 20, 20);
		this.columnHeaderLayer = new ColumnHeaderLayer(this.columnHeaderDataLayer, baseLayer, selectionLayer);
		
		this.columnHeaderTopLayer = this.columnHeaderLayer;
		
		if ((options & 0x40) != 0) {
			this.columnHeaderTopLayer = new ColumnGroupHeaderLayer(this.columnHeaderTopLayer, selectionLayer, columnGroupModel);
		}
		
		// The sort model gets the header data layer, and the SortHeaderLayer is created with
		// false, so it does not add its default configuration.
		if ((options & 2) != 0) {
			this.sortModel = new ColumnSortModel<>(sortedList, propertyAccessor, configRegistry, this.columnHeaderDataLayer);
			this.columnHeaderTopLayer = new SortHeaderLayer<>(this.columnHeaderTopLayer, this.sortModel, false);
		}
		
		// The filter row is wrapped last, so it is always outermost when present. For example,
		// options 0x4A give group, then sort, then filter. Options 0x02 leave a SortHeaderLayer on
		// top, and then both filter-row setters do nothing.
		if ((options & 8) != 0) {
			final DefaultGlazedListsFilterStrategy filterStrategy = new DefaultGlazedListsFilterStrategy(filterList, propertyAccessor, configRegistry);
			this.columnHeaderTopLayer = new FilterRowHeaderComposite<>(filterStrategy, this.columnHeaderTopLayer,
					this.columnHeaderDataProvider, configRegistry);
		}
		
	}

	/**
	 * Has no effect unless option 0x08 was set at construction.
	 */
	public void setFilterRowVisible(boolean visible) {
		if (this.columnHeaderTopLayer instanceof FilterRowHeaderComposite) {
			((FilterRowHeaderComposite)this.columnHeaderTopLayer).setFilterRowVisible(visible);
		}
	}

	/**
	 * Sets the default row height of the filter row's own data layer, not of the header row.
	 */
	public void setFilterRowHeight(int height) {
		if (this.columnHeaderTopLayer instanceof FilterRowHeaderComposite) {
			((FilterRowHeaderComposite)this.columnHeaderTopLayer).getFilterRowDataLayer().setDefaultRowHeight(height);
		}
	}

	public IDataProvider getColumnHeaderDataProvider() {
		return columnHeaderDataProvider;
	}

	public DataLayer getColumnHeaderDataLayer() {
		return columnHeaderDataLayer;
	}

	public ILayer getColumnHeaderLayer() {
		return columnHeaderLayer;
	}

	public ILayer getColumnHeaderTopLayer() {
		return this.columnHeaderTopLayer;
	}
	
	public ColumnSortModel getSortModel() {
		return sortModel;
	}
	
}
