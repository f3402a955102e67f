/*
 * Drags a tab part with an SWT Tracker, which runs its own event loop until the mouse is released
 * or the drag is cancelled. On each move the control under the cursor is found across all shells,
 * its enclosing TabComposite's container is asked for the folder containing the point, and that
 * folder gives the drop target. The tracker shows the target's snap rectangle, or the source
 * bounds moved with the mouse. The last target found receives drop().
 */
package org.zendarex.develop.plugin.tabsash.dnd;

import org.zendarex.develop.plugin.tabsash.TabComposite;
import org.zendarex.develop.plugin.tabsash.TabContainer;
import org.zendarex.develop.plugin.tabsash.TabFolder;
import org.zendarex.develop.plugin.tabsash.TabPart;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tracker;

/**
 * Drags tab parts: a tracker rectangle follows the mouse, snapping to the tab folder drop target
 * under it, and the target takes the part when the mouse is released there.
 */
public class DragUtil {

	/**
	 * Control bounds are relative to the parent, so they are converted to display coordinates; a
	 * shell's bounds already are in display coordinates.
	 */
	public static Rectangle getDisplayBounds(Control control) {
		Composite parent = control.getParent();
		if (parent == null || control instanceof Shell) {
			return control.getBounds();
		}
		return Geometry.toDisplay(parent, control.getBounds());
	}

	/** The event's location in display coordinates. */
	public static Point getEventLoc(Event event) {
		// Precondition: the event's widget is a Control.
		return ((Control) event.widget).toDisplay(event.x, event.y);
	}

	public static boolean performDrag(TabFolder draggedFolder, Rectangle sourceBounds, Point initialLocation, boolean allowSnapping) {
		return drag(draggedFolder, sourceBounds, initialLocation, allowSnapping);
	}

	public static boolean performDrag(TabPart draggedItem, Rectangle sourceBounds, Point initialLocation, boolean allowSnapping) {
		return drag(draggedItem, sourceBounds, initialLocation, allowSnapping);
	}

	/** Tracks the drag until the mouse is released; true when a target took the part. */
	private static boolean drag(final TabPart part, final Rectangle sourceBounds, final Point initialLocation, final boolean allowSnapping) {
		// Must run on the UI thread, where getCurrent is not null.
		final Display display = Display.getCurrent();
		final Tracker tracker = new Tracker(display, SWT.NULL);
		tracker.setStippled(true);
		// One-element array so the lambda can store the target the drop uses after the tracker
		// closes.
		final IDropTarget[] target = new IDropTarget[1];
		tracker.addListener(SWT.Move, event -> {
			Point location = new Point(event.x, event.y);
			target[0] = findTarget(display, part, location);
			Rectangle snap = target[0] != null && allowSnapping ? target[0].getSnapRectangle() : null;
			// Source (100,50,200,300), start (120,60), mouse at (150,90): the rectangle moves by
			// (30,30) to (130,80).
			if (snap == null) {
				snap = Geometry.copy(sourceBounds);
				snap.x += location.x - initialLocation.x;
				snap.y += location.y - initialLocation.y;
			}
			tracker.setRectangles(new Rectangle[] { snap });
			tracker.setCursor(target[0] != null ? target[0].getCursor() : display.getSystemCursor(SWT.CURSOR_NO));
		});
		// Gives the tracker a rectangle before the first move.
		tracker.setRectangles(new Rectangle[] { Geometry.copy(sourceBounds) });
		// open returns false when the drag is cancelled. If no move happened, target[0] stays null
		// and the method returns false.
		boolean released = tracker.open();
		tracker.dispose();
		if (released && target[0] != null) {
			target[0].drop();
			return true;
		}
		return false;
	}

	/** The drop target of the tab folder under location (display coordinates), or null. */
	private static IDropTarget findTarget(Display display, TabPart part, Point location) {
		Control control = findControl(display.getShells(), location);
		TabComposite composite = null;
		// The nearest enclosing TabComposite decides which container is searched.
		for (Control c = control; c != null; c = c.getParent()) {
			if (c instanceof TabComposite) {
				composite = (TabComposite) c;
				break;
			}
		}
		TabContainer container = composite == null ? null : composite.getTabContainer();
		if (container == null) {
			return null;
		}
		// The first folder in add order whose on-screen bounds contain the point wins; disposed
		// folders and parts that are not folders are skipped.
		for (TabPart child : container.getChildren()) {
			Control folderControl = child.getControl();
			if (child instanceof TabFolder && !SwtUtil.isDisposed(folderControl)
					&& getDisplayBounds(folderControl).contains(location)) {
				return ((TabFolder) child).getDropTarget(part, location);
			}
		}
		return null;
	}

	/** The innermost visible control at location among the shells. */
	private static Control findControl(Control[] controls, Point location) {
		// Searched from the last element back; invisible or disposed controls and their children
		// are skipped. A composite is returned itself when none of its children contains the
		// point.
		for (int i = controls.length - 1; i >= 0; i--) {
			Control c = controls[i];
			if (!SwtUtil.isDisposed(c) && c.isVisible() && getDisplayBounds(c).contains(location)) {
				if (c instanceof Composite) {
					Control child = findControl(((Composite) c).getChildren(), location);
					if (child != null) {
						return child;
					}
				}
				return c;
			}
		}
		return null;
	}
}
