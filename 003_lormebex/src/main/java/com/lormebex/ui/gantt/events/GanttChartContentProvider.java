package com.lormebex.ui.gantt.events;

/**
 * Settings of the project's Gantt chart.
 */
public class GanttChartContentProvider {
}
