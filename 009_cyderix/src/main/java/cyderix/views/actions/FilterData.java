/*
 * Holds the log-filter settings that FrmLogFilter edits, and turns the time window, thread,
 * message and source into query conditions. The server, row count and both flags stay plain fields
 * and never become conditions here.
 */
package cyderix.views.actions;

import cyderix.remote.db.Condition;

import java.util.ArrayList;

public class FilterData {
  public String thread = "";
  public String server = "";
  public int nblines = 10000;
  public String message = "";
  public String source = "";
  public int lastMinutes = 60;
  public boolean retreiveFromServer = true;
  public boolean groupByLevel = true;

  public ArrayList<Condition> getConditions() {
    ArrayList<Condition> ret = new ArrayList<Condition>();
    // Zero or below, such as the -1 stored for an empty minutes field, adds no time condition.
    if (lastMinutes > 0)
      ret.add(Condition.betweenInt("SINCE", 0, lastMinutes, false));
    // Null or empty strings add no condition, so the defaults filter only on the last 60 minutes.
    if (thread != null && thread.length() > 0)
      ret.add(Condition.equals("THREAD", thread, false));
    if (message != null && message.length() > 0)
      ret.add(Condition.contains("MESSAGE", message, true));
    if (source != null && source.length() > 0)
      ret.add(Condition.contains("SOURCE", source, true));
    return ret;
  }
}
