/*
 * Orders GanttEvent objects by the revised start when one is set, otherwise by the planned start.
 * Any other object type causes a ClassCastException in the cast.
 */
package com.lormebex.ui.gantt.events;

import java.util.Calendar;
import java.util.Comparator;

import org.eclipse.nebula.widgets.ganttchart.GanttEvent;

public class EventStartComparator implements Comparator {

	public EventStartComparator() {
	}

	@Override
	public int compare(Object object1, Object object2) {
		GanttEvent event1 = (GanttEvent) object1;
		GanttEvent event2 = (GanttEvent) object2;

		return compareStart(event1, event2);
	}

	public int compareStart(GanttEvent first, GanttEvent second) {
		final Calendar start1 = first.getRevisedStart() != null ? first.getRevisedStart() : first.getStartDate();
		final Calendar start2 = second.getRevisedStart() != null ? second.getRevisedStart() : second.getStartDate();

		// Calendar.compareTo compares instants, so events on the same day but at different times
		// still get a defined order.
		return start1.compareTo(start2);
	}
}
