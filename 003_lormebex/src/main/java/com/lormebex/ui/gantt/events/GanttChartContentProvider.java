package com.lormebex.ui.gantt.events;

import org.eclipse.nebula.widgets.ganttchart.ISettings;

/**
 * Settings of the project's Gantt chart: the chart's defaults.
 */
public class GanttChartContentProvider implements ISettings {
}
