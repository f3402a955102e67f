/*
 * Mouse listener base with empty double-click and mouse-up handlers, leaving subclasses to
 * implement only mouseDown.
 */
package cyderix.wizards.xls;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public abstract class OnMouseClick implements MouseListener {

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
	}

}
