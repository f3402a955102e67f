// Stands in for Nebula GanttChart's GanttEventListenerAdapter, which no registry serves: what the
// chart reports of its user's doings; each method does nothing unless overridden.
package org.eclipse.nebula.widgets.ganttchart;

import java.util.List;

import org.eclipse.swt.events.MouseEvent;

public class GanttEventListenerAdapter {

	public void eventDoubleClicked(GanttEvent event, MouseEvent mouseEvent) {
	}

	/** After a drag moved the events (their revised dates hold the new days). */
	public void eventsMoveFinished(List events, MouseEvent mouseEvent) {
	}

	/** After a drag moved an edge of the events. */
	public void eventsResizeFinished(List events, MouseEvent mouseEvent) {
	}

	public void phaseMoveFinished(GanttPhase phase, MouseEvent mouseEvent) {
	}

	/** While an edge of the phase is dragged. */
	public void phaseResized(GanttPhase phase, MouseEvent mouseEvent) {
	}

	public void phaseResizeFinished(GanttPhase phase, MouseEvent mouseEvent) {
	}

	public void zoomedIn(int zoomLevel) {
	}
}
