package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Scrolls the chart of the given section to its latest event (the project's end), then returns focus to the chart.
 */
class ShowEndAction extends Action {

	final GanttChartSection view;

	ShowEndAction(GanttChartSection view, String text, ImageDescriptor image) {
		super(text, image);
		this.view = view;
	}

	@Override
	public void run() {
		if (!(view.chart == null || view.chart.isDisposed())) {
			view.chart.getGanttComposite().jumpToLatestEvent();
			view.chart.getGanttComposite().setFocus();
		}
	}
}
