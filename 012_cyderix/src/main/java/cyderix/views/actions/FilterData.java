/*
 * Log filter settings with defaults of 60 minutes and 10000 rows, some of which getConditions
 * turns into database conditions.
 */
package cyderix.views.actions;

import cyderix.remote.db.Condition;

import java.util.ArrayList;

public class FilterData {
	public int lastMinutes;
	public String thread;
	public String server;
	public int nblines;
	public String message;
	public String source;
	public boolean retreiveFromServer;
	public boolean groupByLevel;

	public FilterData() {
		lastMinutes = 60;
		thread = "";
		server = "";
		nblines = 10000;
		message = "";
		source = "";
		retreiveFromServer = true;
		groupByLevel = true;
	}

	public ArrayList<Condition> getConditions() {
		ArrayList<Condition> ret = new ArrayList<Condition>();

		// Only the time window is unconditional, so the defaults give one condition. Thread,
		// message and source are added only when non-empty, while server, row count and the two
		// flags never become conditions.
		ret.add(Condition.betweenInt("SINCE", 0, lastMinutes, false));
		if (thread != null && thread.length() > 0) {
			ret.add(Condition.equals("THREAD", thread, false));
		}

		if (message != null && message.length() > 0) {
			ret.add(Condition.contains("MESSAGE", message, true));
		}

		if (source != null && source.length() > 0) {
			ret.add(Condition.contains("SOURCE", source, true));
		}

		return ret;
	}
}
