/*
 * A list of rows, each a string-to-string map, with helpers that take the column names from the
 * first row only and find the first row whose column holds a given value.
 */
package cyderix.remote.db;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DataSet extends ArrayList<Row>{

	private static final long serialVersionUID = 1L;

	public List<String> getColumnNames(){
		List<String> ret = new ArrayList<String>();
		if(this.size() > 0){
			Row r = this.get(0);
			ret.addAll(r.getColumnNames());
		}
		return ret;
	}
	
	public Map<String,String> getPropertyToLabelMap(){
		Map<String,String> ret = new Hashtable<String,String>();
		List<String> cols = getColumnNames();
		for(String c:cols){
			ret.put(c, c);
		}
		return ret;
	}
	
	/**
	 * Returns the first matching row and stops there; returns null when no row matches or the set
	 * is empty.
	 */
	public Row find(String key, String value){
		Row ret = null;
		for(Row r:this){
			if(r.get(key).equals(value)){
				ret = r;
				break;
			}
		}
		return ret;
	}
}
