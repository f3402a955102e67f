/*
 * A hashtable row whose ID is kept under the "_ID" key beside its column values.
 */
package cyderix.wizards.xls.main;

import java.util.Hashtable;

public class Row extends Hashtable<String, Object> {

	private static final long serialVersionUID = 1L;

	public Row(int id) {
		setID(id);
	}

	/**
	 * Null or empty text gives the ID -1; any other text must parse as an integer, or the
	 * constructor throws.
	 */
	public Row(String id) {
		if (id == null || id.length() == 0)
			setID(-1);
		else
			setID(new Integer(id));
	}

	private void setID(Integer rowindex) {
		put("_ID", rowindex);
	}

	/**
	 * Reads the ID back through its string form and falls back to -1 when the key is absent.
	 */
	public Integer getID() {
		int id = -1;
		Object oid = get("_ID");
		if (oid != null && oid.toString().length() > 0)
			id = Integer.parseInt(oid.toString());
		return id;
	}

	/**
	 * Builds a row with this row's ID and only those columns of nr whose string value differs here
	 * or is missing here: this {_ID:3, a:x} with nr {_ID:3, a:x, b:y} gives {_ID:3, b:y}.
	 */
	public Row getUpdateRow(Row nr) {
		Row ret = new Row(this.getID().intValue());
		for (String col : nr.keySet()) {
			Object val = nr.get(col);
			Object oval = this.get(col);

			if (oval != null && val != null
					&& val.toString().equals(oval.toString()))
				continue;

			if (val == null)
				val = "";
			ret.put(col, val);
		}
		return ret;
	}

	/**
	 * True when no column but "_ID" holds a non-blank value.
	 */
	public boolean isEmptyValues() {
		for (String col : keySet()) {
			if (!"_ID".equals(col) && get(col).toString().trim().length() > 0)
				return false;
		}
		return true;
	}

	public Object safeGet(String property) {
		Object ret = get(property);

		if (ret == null)
			ret = "";

		return ret;

	}
}
