/*
 * Toolbar action that zooms the given GanttChartSection's chart out one step and focuses it,
 * skipping a missing or disposed chart.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class ZoomOutAction extends Action {

	final GanttChartSection view;

	ZoomOutAction(GanttChartSection view, String text, ImageDescriptor image) {
		super(text, image);
		this.view = view;
	}

	@Override
	public void run() {
		if (!(view.chart == null || view.chart.isDisposed())) {
			view.chart.getGanttComposite().zoomOut();
			view.chart.getGanttComposite().setFocus();
		}
	}

}
