/*
 * Maps NatTable column indexes to property names held in the given array and reads or writes those
 * properties on rows that are Row instances; any other row type yields null on read and is left
 * untouched on write.
 */
package cyderix.util.grid;

import cyderix.remote.db.Row;

import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;

public class CyderixColumnPropertyAccessor<T> implements IColumnPropertyAccessor<T>{

	String[] propertyNames;
	
	public CyderixColumnPropertyAccessor(String[] propertyNames) {
		this.propertyNames = propertyNames;
	}
	
	@Override
	public int getColumnCount() {
		return propertyNames.length;
	}

	@Override
	public Object getDataValue(T row, int idx) {
		String col = propertyNames[idx];
		Object ret = null;

		if (row instanceof Row) {
			Row r = (Row) row;
			ret = r.get(col);
		}

		return ret;
	}

	@Override
	public void setDataValue(T row, int idx, Object value) {
		String col = propertyNames[idx];
		if (row instanceof Row) {
			Row r = (Row) row;
			r.put(col, value.toString());
		}

	}

	@Override
	public int getColumnIndex(String colname) {
		// Returns -1 when no name matches; with duplicate names the first index wins.
		int idx = -1;

		for (int i = 0; i < propertyNames.length; i++) {
			if (propertyNames[i].equals(colname)) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	@Override
	public String getColumnProperty(int idx) {
		return propertyNames[idx];
	}

}
