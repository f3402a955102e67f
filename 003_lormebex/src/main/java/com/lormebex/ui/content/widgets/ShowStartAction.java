package com.lormebex.ui.content.widgets;

import java.util.Calendar;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

/**
 * Scrolls the chart of the given section so that the project's start shows at its left edge, then returns focus to the chart; does nothing for a project without dates.
 */
class ShowStartAction extends Action {

	final GanttChartSection view;

	ShowStartAction(GanttChartSection view, String text, ImageDescriptor image) {
		super(text, image);
		this.view = view;
	}

	@Override
	public void run() {
		Calendar date = view.getChartStart();
		// With a null or disposed chart, nothing scrolls. SWT.LEFT places the start date at the
		// left edge before focus returns.
		if (date != null && !(view.chart == null || view.chart.isDisposed())) {
			view.chart.getGanttComposite().setDate(date, SWT.LEFT);
			view.chart.getGanttComposite().setFocus();
		}
	}
}
