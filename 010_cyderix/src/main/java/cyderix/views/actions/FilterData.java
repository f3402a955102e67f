/*
 * Holds the log filter settings that FrmLogFilter edits and turns them into query conditions: a
 * time window plus optional thread, message and source filters.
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
	public boolean groupByLevel;
	
	
	/**
	 * The defaults cover the last hour, with toTime set to now and fromTime one hour earlier, both
	 * formatted with Condition.sdftime; with the text filters empty, getConditions yields only the
	 * time condition.
	 */
	public FilterData() {
		Calendar cal = Calendar.getInstance();
		toTime = Condition.sdftime.format(cal.getTime());
		cal.add(Calendar.HOUR_OF_DAY,-1);
		fromTime = Condition.sdftime.format(cal.getTime());
		thread ="";
		server ="";
		nblines = 10000;
		message= "";
		source = "";
		retreiveFromServer = true;
		groupByLevel =true; 
	}

	/**
	 * Pads each part below 10 with a leading zero, so toTime(9, 5, 30) gives "09:05:30"; larger
	 * values are appended as they are.
	 */
	public static String toTime(int hour, int minutes, int sec) {
		String time = "";
		time += hour > 9 ? hour: "0"+hour;
		time += ":";
		time += minutes > 9 ? minutes: "0"+minutes;
		time += ":";
		time += sec > 9 ? sec: "0"+sec;
		return time;
	}

	/**
	 * The time range is always the first condition; each text filter is added only when it is
	 * non-null and non-empty, thread as an equality test and message and source as contains tests.
	 */
	public ArrayList<Condition> getConditions() {
		ArrayList<Condition> ret = new ArrayList<Condition>();
		ret.add(Condition.betweenTime("TIME", fromTime, toTime));
		if (thread != null && thread.length()>0) {
			ret.add(Condition.equals("THREAD", thread,false));
		}
		if (message!= null && message.length()>0) {
			ret.add(Condition.contains("MESSAGE", message,true));
		}
		if (source!= null && source.length()>0) {
			ret.add(Condition.contains("SOURCE", source,true));
		}
		return ret;
	}
	
	
}
