// Stands in for Nebula GanttChart's silver colour theme, which no registry serves.
package org.eclipse.nebula.widgets.ganttchart.themes;

import org.eclipse.nebula.widgets.ganttchart.IColorManager;
import org.eclipse.swt.graphics.RGB;

public class ColorThemeSilver implements IColorManager {

	@Override
	public RGB getWeekendBackground() {
		return new RGB(240, 241, 244);
	}

	@Override
	public RGB getHeaderTop() {
		return new RGB(249, 250, 252);
	}

	@Override
	public RGB getHeaderBottom() {
		return new RGB(212, 216, 224);
	}

	@Override
	public RGB getLines() {
		return new RGB(200, 204, 212);
	}

	@Override
	public RGB getSectionBackground() {
		return new RGB(228, 231, 237);
	}
}
