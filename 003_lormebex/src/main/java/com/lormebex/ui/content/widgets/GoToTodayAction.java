/*
 * Toolbar action that scrolls the given GanttChartSection's chart so that today is centered, then
 * gives the chart focus. It does nothing when the chart is missing or disposed.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

class GoToTodayAction extends Action {

	final GanttChartSection view;

	GoToTodayAction(GanttChartSection view, String text, ImageDescriptor image) {
		super(text, image);
		this.view = view;
	}

	@Override
	public void run() {
		if (!(view.chart == null || view.chart.isDisposed())) {
			view.chart.getGanttComposite().jumpToToday(SWT.CENTER);
			view.chart.getGanttComposite().setFocus();
		}
	}

}
