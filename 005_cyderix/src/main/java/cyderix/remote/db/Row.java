/*
 * Stores one record as column-name to string-value pairs and checks it against a list of
 * Conditions.
 */
package cyderix.remote.db;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Row extends HashMap<String, String>
{
	private static final long serialVersionUID = 1L;

	public Set<String> getColumnNames()
	{
		return keySet();
	}

	public boolean metWithConditions(ArrayList<Condition> conditions) throws ParseException
	{
		// Starts true so an empty list accepts the row; the loop stops at the first failing
		// condition, so later conditions are not applied.
		boolean met = true;
		for(Condition c : conditions)
		{
			met = met && c.apply(this);
			if(!met)
			{
				break;
			}
		}

		return met;
	}

}
