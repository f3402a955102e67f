// Stands in for Nebula GanttChart's GanttSection, which no registry serves: a named group of event
// rows.
package org.eclipse.nebula.widgets.ganttchart;

import java.util.ArrayList;
import java.util.List;

public class GanttSection {

	private final String name;
	private final List<GanttEvent> events = new ArrayList<>();
	private final GanttComposite composite;

	public GanttSection(GanttChart chart, String name) {
		this.name = name;
		this.composite = chart.getGanttComposite();
		composite.addSection(this);
	}

	public void addGanttEvent(GanttEvent event) {
		events.add(event);
		composite.heavyRedraw();
	}

	public String getName() {
		return name;
	}

	List<GanttEvent> getEvents() {
		return events;
	}
}
