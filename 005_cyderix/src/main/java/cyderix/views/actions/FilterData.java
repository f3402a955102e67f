/*
 * Holds log filter settings whose defaults cover the last hour, and turns them into Condition
 * objects.
 */
package cyderix.views.actions;

import cyderix.remote.db.Condition;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterData {
	public String fromTime;
	public String toTime;
	public String thread;
	public String server;
	public int nblines;
	public String message;
	public String source;
	public boolean retreiveFromServer;

	public FilterData() {
		Calendar cal = Calendar.getInstance();

		// The end is now and the start is one hour earlier, both formatted with Condition.sdftime.
		toTime = Condition.sdftime.format(cal.getTime());
		cal.add(Calendar.HOUR_OF_DAY, -1);
		fromTime = Condition.sdftime.format(cal.getTime());
		thread = "";
		server = "";
		nblines = 10000;
		message = "";
		source = "";
		retreiveFromServer = true;
	}

	/**
	 * Zero-pads each part to two digits, for example toTime(9, 5, 30) gives "09:05:30". Values
	 * above 99 are not trimmed.
	 */
	public static String toTime(int hour, int minutes, int sec) {
		String time = "";
		time += hour > 9 ? hour : "0" + hour;
		time += ":";
		time += minutes > 9 ? minutes : "0" + minutes;
		time += ":";
		time += sec > 9 ? sec : "0" + sec;
		return time;
	}

	/**
	 * The time range is always included. Thread must match exactly, while message and source are
	 * contains matches. Empty or null fields add no condition.
	 */
	public ArrayList<Condition> getConditions() {
		ArrayList<Condition> ret = new ArrayList<Condition>();
		ret.add(Condition.betweenTime("TIME", fromTime, toTime));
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
