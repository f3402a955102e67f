// Stands in for Nebula's GanttChart, which no registry serves: the control that holds a chart of
// events, sections and phases (its GanttComposite).
package org.eclipse.nebula.widgets.ganttchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class GanttChart extends Composite {

	private final GanttComposite ganttComposite;

	/** Null settings, colours or language take the defaults; custom painting is not offered. */
	public GanttChart(Composite parent, int style, ISettings settings, IColorManager colorManager, Object paintManager,
			ILanguageManager languageManager) {
		super(parent, style);
		setLayout(new FillLayout());
		ganttComposite = new GanttComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED,
				settings != null ? settings : new ISettings() {
				}, colorManager != null ? colorManager : new IColorManager() {
				}, languageManager != null ? languageManager : new ILanguageManager() {
				});
	}

	public GanttComposite getGanttComposite() {
		return ganttComposite;
	}

	public void addGanttEventListener(GanttEventListenerAdapter listener) {
		ganttComposite.addGanttEventListener(listener);
	}
}
