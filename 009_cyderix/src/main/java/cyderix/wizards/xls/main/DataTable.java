/*
 * A list of Row objects that also carries a table name and a separately set list of column names.
 */
package cyderix.wizards.xls.main;

import java.util.ArrayList;

public class DataTable extends ArrayList<Row> {

	private static final long serialVersionUID = 1L;

	private String tableName;

	private ArrayList<String> columns;

	public DataTable(String tableName) {
		this.tableName = tableName;
		this.columns = new ArrayList<String>();

	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the first row whose ID equals o's ID, or null; a probe with a negative ID, such as
	 * -1 for a row built without one, matches nothing.
	 */
	public Row findRow(Row o) {
		Row ret = null;
		if (o.getID() >= 0) {
			for (Row r : this) {
				if (r.getID().equals(o.getID())) {
					ret = r;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * The second argument is a count, not an end index: subList(2, 3) on five rows copies rows 2
	 * to 4, and the copy stops early at the table's size.
	 */
	@Override
	public DataTable subList(int start, int limit) {
		DataTable ret = new DataTable(tableName);
		for (int i = start; i < start + limit && i < this.size(); i++) {
			ret.add(this.get(i));
		}
		return ret;
	}

	public ArrayList<String> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<String> columns) {
		this.columns = columns;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
