/*
 * Toolbar action that toggles whether the given GanttChartSection's chart shows days on its
 * events, then gives the chart focus. It does nothing when the chart is missing or disposed.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class ToggleDaysOnEventsAction extends Action {

	final GanttChartSection view;

	ToggleDaysOnEventsAction(GanttChartSection view, String text, ImageDescriptor image) {
		super(text, image);
		this.view = view;
	}

	@Override
	public void run() {
		if (!(view.chart == null || view.chart.isDisposed())) {
			// The new setting is the inverse of the current one, so each run flips it.
			boolean showDays = !view.chart.getGanttComposite().isShowingDaysOnEvents();
			view.chart.getGanttComposite().setShowDaysOnEvents(showDays);
			view.chart.getGanttComposite().setFocus();
		}
	}
}
