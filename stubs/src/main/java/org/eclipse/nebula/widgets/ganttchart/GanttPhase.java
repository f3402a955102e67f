// Stands in for Nebula GanttChart's GanttPhase, which no registry serves: a span of days shaded
// over the whole chart under a titled header; the header can be dragged to move the span and, when
// resizable, its edges to change it.
package org.eclipse.nebula.widgets.ganttchart;

import java.util.Calendar;

import org.eclipse.swt.graphics.Color;

public class GanttPhase {

	private final GanttComposite composite;
	private String title;
	private Calendar startDate;
	private Calendar endDate;
	private boolean resizable;
	private int alpha = 255;
	private Color bodyTopColor;
	private Color bodyBottomColor;
	private Color headerBackgroundColor;
	private Color headerForegroundColor;
	private Color headerTextColor;
	private Object data;

	public GanttPhase(GanttChart chart, String title) {
		this.title = title;
		this.composite = chart.getGanttComposite();
		composite.addPhase(this);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		composite.redraw();
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
		composite.heavyRedraw();
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
		composite.heavyRedraw();
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public int getAlpha() {
		return alpha;
	}

	/** Opacity (0 to 255) of the shaded body. */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public Color getBodyTopColor() {
		return bodyTopColor;
	}

	public void setBodyTopColor(Color bodyTopColor) {
		this.bodyTopColor = bodyTopColor;
	}

	public Color getBodyBottomColor() {
		return bodyBottomColor;
	}

	public void setBodyBottomColor(Color bodyBottomColor) {
		this.bodyBottomColor = bodyBottomColor;
	}

	public Color getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(Color headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}

	public Color getHeaderForegroundColor() {
		return headerForegroundColor;
	}

	public void setHeaderForegroundColor(Color headerForegroundColor) {
		this.headerForegroundColor = headerForegroundColor;
	}

	public Color getHeaderTextColor() {
		return headerTextColor;
	}

	public void setHeaderTextColor(Color headerTextColor) {
		this.headerTextColor = headerTextColor;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
