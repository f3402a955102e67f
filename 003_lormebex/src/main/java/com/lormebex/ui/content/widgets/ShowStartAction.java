package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Scrolls the chart of the given section to its earliest event (the project's start), then returns focus to the chart.
 */
class ShowStartAction extends Action {

	final GanttChartSection view;

	ShowStartAction(GanttChartSection view, String text, ImageDescriptor image) {
		super(text, image);
		this.view = view;
	}

	@Override
	public void run() {
		if (!(view.chart == null || view.chart.isDisposed())) {
			view.chart.getGanttComposite().jumpToEarliestEvent();
			view.chart.getGanttComposite().setFocus();
		}
	}
}
