// Stands in for Nebula GanttChart's GanttEvent, which no registry serves: a bar from a start to an
// end date, with a share done. Dragging it sets its revised dates; the original ones stay.
package org.eclipse.nebula.widgets.ganttchart;

import java.util.Calendar;

import org.eclipse.swt.graphics.Color;

public class GanttEvent {

	private final String name;
	private final Calendar startDate;
	private final Calendar endDate;
	private final int percentComplete;
	private Calendar revisedStart;
	private Calendar revisedEnd;
	private Color statusColor;
	private Color gradientStatusColor;
	private Object data;

	public GanttEvent(GanttChart chart, String name, Calendar startDate, Calendar endDate, int percentComplete) {
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		this.percentComplete = percentComplete;
		chart.getGanttComposite().addEvent(this);
	}

	public String getName() {
		return name;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	/** Null until the user moved or resized the event. */
	public Calendar getRevisedStart() {
		return revisedStart;
	}

	public Calendar getRevisedEnd() {
		return revisedEnd;
	}

	void setRevised(Calendar start, Calendar end) {
		revisedStart = start;
		revisedEnd = end;
	}

	/** The dates the bar shows: revised when set. */
	Calendar getActualStart() {
		return revisedStart != null ? revisedStart : startDate;
	}

	Calendar getActualEnd() {
		return revisedEnd != null ? revisedEnd : endDate;
	}

	public int getPercentComplete() {
		return percentComplete;
	}

	public Color getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(Color statusColor) {
		this.statusColor = statusColor;
	}

	public Color getGradientStatusColor() {
		return gradientStatusColor;
	}

	public void setGradientStatusColor(Color gradientStatusColor) {
		this.gradientStatusColor = gradientStatusColor;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
