package com.lormebex.ui.gantt.events;

import org.eclipse.nebula.widgets.ganttchart.ILanguageManager;

/**
 * Texts of the project's Gantt chart: the chart's defaults.
 */
public class GanttChartDataProvider implements ILanguageManager {
}
