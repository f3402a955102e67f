/*
 * Turns mouse presses and moves on SWT controls into one drag notification per gesture.
 * addDragListener stores a per-control listener in the control's data and hooks shared static
 * listeners. A press records the control, button, start point and stored listener, and a
 * DragDetect event records the event to forward. A move at least 16 pixels from the press on that
 * same control clears the state and calls the listener once, while mouse up or double click drops
 * the pending drag. All state is static, so only one drag is tracked at a time across every
 * control.
 */
package org.zendarex.develop.plugin.tabsash.misc;

import org.zendarex.develop.plugin.tabsash.dnd.DragUtil;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TabUtil {
	private final static String LISTENER_KEY = "TabUtil.LISTENER_ID";
	/**
	 * Compared as a squared distance: a move of (10,12) from the press gives 100+144=244, below
	 * 256, so no drag starts yet.
	 */
	private final static int DRAG_THRESHOLD = 16;
	
	private static Listener dragListener = null;
	private static Control dragControl = null;
	private static Event lastEvent = null;
	private static int dragButton = 0;
	private static Point dragStartLocation;
	
	private static void cancelDrag(Event event) {
		clearDragState();
	}

	private static void clearDragState() {
		dragListener = null;
		lastEvent = null;
		dragControl = null;
		dragButton = 0;
	}
	
	private static boolean isDragThresholdExceeded(Event event) {
		if (Geometry.distanceSquared(DragUtil.getEventLoc(event), dragStartLocation) >= DRAG_THRESHOLD*DRAG_THRESHOLD) {
			return true;
		}
		return false;
	}
	
	private static Listener trackingListener = new Listener() {
		public void handleEvent(Event event) {
			lastEvent = event;
			
			// Forget the pending drag if the event came from another control
			if (dragControl != event.widget) {
				dragControl = null;
				dragListener = null;
			}
		}
	};

	private static Listener cancelListener = new Listener() {
		public void handleEvent(Event event) {
			cancelDrag(event);
		}
	};
	
	private static Listener pressListener = new Listener() {
		public void handleEvent(Event event) {
			if (event.widget instanceof Control) {
				dragButton = event.button;
				dragControl = (Control)event.widget;
				dragListener = (Listener)dragControl.getData(LISTENER_KEY);
				dragStartLocation = DragUtil.getEventLoc(event);
				
				if (lastEvent != null && lastEvent.widget != dragControl) {
					lastEvent = null;
				}
			}
		}
	};
	
	private static Listener moveListener = new Listener() {
		public void handleEvent(Event event) {
			// Needs both a press on a control with a stored listener and a DragDetect event; a
			// move alone cannot fire.
			if (dragListener == null || lastEvent == null) {
				return;
			}

			if (isDragThresholdExceeded(event)) {
				if (dragControl == null || dragControl.isDisposed() || dragControl != event.widget) {
					clearDragState();
					return;
				}

				// Send the last event with the button that started the drag,
				// then restore its original button.
				Event lastEventCopy = lastEvent;
				int oldButton = lastEventCopy.button;
				lastEventCopy.button = dragButton;
				Listener dragListenerCopy = dragListener;
				
				// Clear the state before notifying the listener
				clearDragState();
				// State is cleared first, so move events during the callback find no listener and
				// cannot fire this drag again; the button is restored afterwards on the same Event
				// object.
				dragListenerCopy.handleEvent(lastEventCopy);
				lastEventCopy.button = oldButton;
			}
		}
	};

	
	public static void addDragListener(Control control, Listener dragListener) {
		control.addListener(SWT.DragDetect , trackingListener);
		control.addListener(SWT.MouseUp, cancelListener);
		control.addListener(SWT.MouseDoubleClick, cancelListener);
		
		control.addListener(SWT.MouseDown, pressListener);
		control.addListener(SWT.MouseMove, moveListener);
		control.setData(LISTENER_KEY, dragListener);
	}
}
