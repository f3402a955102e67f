// Stands in for the settings of Nebula's GanttChart, which no registry serves: what a chart's owner
// may change; every method has a default.
package org.eclipse.nebula.widgets.ganttchart;

public interface ISettings {

	/** Zoom level the chart opens with (1 widest days, 9 narrowest). */
	default int getInitialZoomLevel() {
		return 4;
	}

	/** Height in pixels of an event row. */
	default int getRowHeight() {
		return 24;
	}

	/** Pattern of the dates the chart's tool tips show. */
	default String getDateFormat() {
		return "yyyy-MM-dd";
	}
}
