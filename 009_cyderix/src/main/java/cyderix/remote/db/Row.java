/*
 * A single record held as a map from column name to value, so its keys are its column names.
 */
package cyderix.remote.db;

import java.util.HashMap;
import java.util.Set;

public class Row extends HashMap<String,String>{

	private static final long serialVersionUID = 1L;
	public Set<String> getColumnNames(){
		return this.keySet();
	}
}
