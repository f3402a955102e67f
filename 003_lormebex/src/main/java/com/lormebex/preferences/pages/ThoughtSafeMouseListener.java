/*
 * On a double-click, unlocks the selected safe, but only when the page reports it is not already
 * open; press and release events do nothing.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class ThoughtSafeMouseListener implements MouseListener {

	final ThoughtSafesPage page;
	
	ThoughtSafeMouseListener(ThoughtSafesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent arg0) {

		boolean editable = !page.isSelectedOpen();
		if (editable)
			page.unlockSelected();
	}

	@Override
	public void mouseDown(MouseEvent arg0) {

	}

	@Override
	public void mouseUp(MouseEvent arg0) {

	}
}
