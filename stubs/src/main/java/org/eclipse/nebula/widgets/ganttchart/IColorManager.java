// Stands in for the colour manager of Nebula's GanttChart, which no registry serves: the colours the
// chart paints with; every method has a default.
package org.eclipse.nebula.widgets.ganttchart;

import org.eclipse.swt.graphics.RGB;

public interface IColorManager {

	default RGB getBackground() {
		return new RGB(255, 255, 255);
	}

	default RGB getWeekendBackground() {
		return new RGB(245, 245, 245);
	}

	default RGB getHeaderTop() {
		return new RGB(250, 250, 250);
	}

	default RGB getHeaderBottom() {
		return new RGB(225, 225, 225);
	}

	default RGB getLines() {
		return new RGB(210, 210, 210);
	}

	default RGB getText() {
		return new RGB(40, 40, 40);
	}

	default RGB getToday() {
		return new RGB(220, 30, 30);
	}

	default RGB getEventColor() {
		return new RGB(100, 140, 200);
	}

	default RGB getSectionBackground() {
		return new RGB(235, 235, 235);
	}
}
