package com.lormebex.ui.gantt.events;

/**
 * Texts of the project's Gantt chart.
 */
public class GanttChartDataProvider {
}
