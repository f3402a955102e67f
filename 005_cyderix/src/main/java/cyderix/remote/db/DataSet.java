/*
 * Holds an ordered list of Rows and supports lookup, filtering and in-place sorting. Column names
 * come only from the first row, so the set assumes all rows share the same keys.
 */
package cyderix.remote.db;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSet implements Iterable<Row>
{
	private ArrayList<Row> rows;


	public DataSet()
	{
		rows = new ArrayList<Row>();
	}

	public int size()
	{
		return rows.size();
	}

	public Row get(int index)
	{
		return rows.get(index);
	}

	public List<String> getColumnNames()
	{
		List<String> ret = new ArrayList<String>();
		// An empty set gives an empty list instead of failing.
		if(size() > 0)
		{
			Row r = get(0);
			ret.addAll(r.getColumnNames());
		}
		return ret;
	}

	public Map<String, String> getPropertyToLabelMap()
	{
		Map<String, String> ret = new Hashtable<String, String>();

		List<String> cols = getColumnNames();
		for(String c : cols)
		{
			// Each column is its own label, for example {name=name, age=age}.
			ret.put(c, c);
		}
		return ret;
	}

	public void add(Row r)
	{
		rows.add(r);
	}

	public void clear()
	{
		rows.clear();
	}

	public Row find(String key, String value)
	{
		// Returns the first row whose value under key equals value, or null if none match.
		Row ret = null;
		for(Row r : rows)
		{
			if(r.get(key).equals(value))
			{
				ret = r;
				break;
			}
		}
		return ret;
	}

	@Override
	public Iterator<Row> iterator()
	{
		return rows.iterator();
	}

	public ArrayList<Row> toArray()
	{
		// Hands out the backing list itself, so changes made through it alter this set.
		return rows;
	}

	public DataSet filter(ArrayList<Condition> conditions) throws ParseException
	{
		// The result refers to the same Row objects, not copies, and keeps their order; with an
		// empty condition list every row passes.
		DataSet filter = new DataSet();
		for(Row r : rows)
		{
			if(r.metWithConditions(conditions))
			{
				filter.add(r);
			}
		}

		return filter;
	}

	/**
	 * Reorders the backing list. With isInt each value is parsed as an Integer, so "9" sorts
	 * before "10"; a text comparison would put "10" first.
	 */
	public void sort(final String column,final boolean asc,final boolean isInt)	{
		Collections.sort(rows, new Comparator<Row>() {
			public int compare(Row o1, Row o2) {
				if(isInt)
				{
					return asc?new Integer(o1.get(column)).compareTo(new Integer(o2.get(column)))
							:new Integer(o2.get(column)).compareTo(new Integer(o1.get(column)));
				}
				else
				{
					return asc?o1.get(column).compareTo(o2.get(column))
							:o2.get(column).compareTo(o1.get(column));
				}
				
			}
		});
	}

}
