// Stands in for the language manager of Nebula's GanttChart, which no registry serves: the words
// the chart writes; every method has a default.
package org.eclipse.nebula.widgets.ganttchart;

public interface ILanguageManager {

	default String getDaysText() {
		return "days";
	}

	default String getStartText() {
		return "Start";
	}

	default String getEndText() {
		return "End";
	}
}
