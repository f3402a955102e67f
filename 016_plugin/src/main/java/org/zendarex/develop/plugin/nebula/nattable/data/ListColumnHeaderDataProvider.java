/*
 * Supplies a single header row of column names from a list of strings, so column i shows the i-th
 * name. With no list it reports no columns and null names, and any header edit throws
 * UnsupportedOperationException.
 */
package org.zendarex.develop.plugin.nebula.nattable.data;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IDataProvider;

public class ListColumnHeaderDataProvider implements IDataProvider {

	private List<String> columnList;
	
	public ListColumnHeaderDataProvider() {
		super();
	}
	
	public ListColumnHeaderDataProvider(List<String> columnList) {
		setColumnList(columnList);
	}
	
	public void setColumnList(List<String> columnList) {
		this.columnList = columnList;
	}
	
	@Override
	public Object getDataValue(int columnIndex, int rowIndex) {

		String result = null;
		if(columnList != null) {
			result = columnList.get(columnIndex);
		}
		
		return result;
	}

	@Override
	public void setDataValue(int columnIndex, int rowIndex, Object newValue) {

		throw new UnsupportedOperationException();
	}

	@Override
	public int getColumnCount() {
		if(columnList != null) {
			return columnList.size();
		}
		return 0;
	}

	@Override
	public int getRowCount() {
		// Always one header row, whatever the list size.
		return 1;
	}

}
