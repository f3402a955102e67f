/*
 * Produces an SWT DragDetect notification on a control from raw mouse-move events. The constructor
 * switches off the control's own drag detection. onMouseMove starts tracking at the first move
 * made with button 1 held, and fires the event at most once until reset() clears the dragging
 * flag.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * This class implements a detector for dragging.
 */
public class DragDetector {
	private final Control control;
	private final int threshold;
	
	boolean dragging;
	boolean tracking;
	int lastX, lastY;

	public DragDetector(final Control control, int threshold) {
		this.control = control;
		this.threshold = threshold;		
		this.control.setDragDetect(false);
	}
	
	public void onMouseMove(final MouseEvent event) {
		if (((event.stateMask & SWT.BUTTON1) > 0)) {
			if (!tracking) {
				tracking = true;
				lastX = event.x;
				lastY = event.y;
			}
			int dx = lastX - event.x;
			int dy = lastY - event.y;
			// The squared distance is compared with the threshold, and it covers only the step
			// since the previous move event, not the distance from the start. Example: with
			// threshold 25, a step of (3,4) gives 25 and fires nothing, while a step of (4,4)
			// gives 32 and fires.
			if (!dragging && (dx * dx + dy * dy) > threshold) {
				dragging = true;
				Event dragEvent = createDragEvent(event);
				control.notifyListeners(SWT.DragDetect, dragEvent);
			}

			lastX = event.x;
			lastY = event.y;
		} else {
			// Releasing the button ends tracking but leaves dragging set until reset() is called.
			tracking = false;
		}
	}
	
	public void reset() {
		dragging = false;
		tracking = false;
	}

	private Event createDragEvent(final MouseEvent event) {
		Event dragEvent = new Event();
		dragEvent.type = SWT.DragDetect;
		dragEvent.display = control.getDisplay();
		dragEvent.widget = control;			
		dragEvent.button = event.button;
		dragEvent.stateMask = event.stateMask;
		dragEvent.time = event.time;
		dragEvent.x = event.x;
		dragEvent.y = event.y;
		return dragEvent;
	}
}
