/*
 * Converts a JDBC Timestamp, an oracle.sql TIMESTAMP, TIMESTAMPTZ or TIMESTAMPLTZ, or a String in
 * Timestamp.valueOf's yyyy-mm-dd hh:mm:ss layout into a java.sql.Timestamp. Other types yield
 * null.
 */
package org.zendarex.develop.plugin.utils;

import java.sql.Timestamp;

import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

public class TimestampUtils {
	public static Timestamp getTimestamp(Object object) {
		Timestamp timestamp = null;
		
		if (object == null) {
			return null;
		}
		
		try{
			if (object instanceof Timestamp){
				timestamp = (Timestamp)object;
			} else if (object instanceof TIMESTAMP){
				timestamp = ((TIMESTAMP)object).timestampValue();
			} else if (object instanceof TIMESTAMPTZ){
				timestamp = ((TIMESTAMPTZ)object).timestampValue();
			} else if (object instanceof TIMESTAMPLTZ){
				timestamp = ((TIMESTAMPLTZ)object).timestampValue();
			} else if (object instanceof String){
				timestamp = Timestamp.valueOf((String) object);
			}
		} catch (Exception e){
			// A malformed string or a failing conversion ends here as null rather than as an
			// exception.
			timestamp = null;
		}
		
		return timestamp;
	}
}
