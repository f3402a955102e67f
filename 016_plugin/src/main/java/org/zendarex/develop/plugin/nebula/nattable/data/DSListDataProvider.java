/*
 * Serves NatTable body cells from a list of row objects. Row lookups index into the list. Cell
 * reads and writes fetch the row object and pass it, with the column index, to the column
 * accessor. The list and the accessor come from setters and must be set before any cell or column
 * call. A second origin list, set on its own, is read only by getOriginRowObject.
 */
package org.zendarex.develop.plugin.nebula.nattable.data;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IColumnAccessor;
import org.eclipse.nebula.widgets.nattable.data.IRowDataProvider;

/**
 * IRowDataProvider backed by a list of row objects.
 *
 * @param <T>
 */
public class DSListDataProvider<T> implements IRowDataProvider<T> {

	/**
	 * List (row object)
	 */
	protected List<T> list;

	/**
	 * Stored by reference and read only by getOriginRowObject.
	 */
	protected List<T> originList;
	
	protected IColumnAccessor<T> columnAccessor;
	
	public void setData(List<T> list) {
		this.list = list;
	}
	
	public void setOriginData(List<T> list) {
		this.originList = list;
	}

	public void setColumnAccessor(IColumnAccessor<T> columnAccessor) {
		this.columnAccessor = columnAccessor;
	}
	
	@Override
	public int getColumnCount() {
		return columnAccessor.getColumnCount();
	}

	@Override
	public int getRowCount() {
		// A provider with no list yet reports zero rows instead of failing.
		if(list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getDataValue(int columnIndex, int rowIndex) {
		Object rowObject = list.get(rowIndex);
		
		return columnAccessor.getDataValue((T)rowObject, columnIndex);
	}

	@Override
	public void setDataValue(int columnIndex, int rowIndex, Object newValue) {
		Object rowObject = list.get(rowIndex);
		
		columnAccessor.setDataValue((T)rowObject, columnIndex, newValue);
	}

	@Override
	public T getRowObject(int rowIndex) {
		return list.get(rowIndex);
	}

	@Override
	public int indexOfRowObject(T rowObject) {
		return list.indexOf(rowObject);
	}
	
	public List<T> getList() {
		return list;
	}
	
	public T getOriginRowObject(int rowIndex) {
		return originList.get(rowIndex);
	}

}
