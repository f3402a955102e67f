/*
 * Reads and writes cells of rows that are themselves lists, using the column index as the position
 * in the row list. A separate list of names gives the column count and maps column names to
 * indexes and back. Rows that are not lists read as null and ignore writes.
 */
package org.zendarex.develop.plugin.nebula.nattable.data;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;

public class ListColumnPropertyAccessor<R> implements IColumnPropertyAccessor<R> {

	private List<String> columnList;
	
	public ListColumnPropertyAccessor() {
		super();
	}
	
	public ListColumnPropertyAccessor(List<String> columnList) {
		setColumnList(columnList);
	}
	
	public void setColumnList(List<String> columnList) {
		this.columnList = columnList;
	}
	
	@Override
	public Object getDataValue(R rowObject, int columnIndex) {

		if(rowObject instanceof List) {
			return ((List)rowObject).get(columnIndex);
		} else {
			return null;
		}
	}

	@Override
	public void setDataValue(R rowObject, int columnIndex, Object newValue) {
		if(rowObject instanceof List) {
			((List)rowObject).set(columnIndex, newValue);
		} 
	}

	@Override
	public int getColumnCount() {
		if(columnList != null) {
			return columnList.size();
		} else {
			return 0;
		}
	}

	@Override
	public String getColumnProperty(int columnIndex) {
		if(columnList != null) {
			return columnList.get(columnIndex);
		} else {
			return null;
		}
	}

	@Override
	public int getColumnIndex(String propertyName) {
		// A null or unmatched name yields column 0, not -1, so the result matches the first
		// column's index.
		if(propertyName != null) {
			for(int lii = 0; lii < columnList.size(); lii++) {
				if(columnList.get(lii).equals(propertyName)) {
					return lii;
				}
			}
			
			return 0;
			
		} else {
			return 0;
		}
	}

}
