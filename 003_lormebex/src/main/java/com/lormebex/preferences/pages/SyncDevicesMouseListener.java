/*
 * Renames the selected device when the watched control is double-clicked.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class SyncDevicesMouseListener implements MouseListener {

	final SyncDevicesPage page;
	
	SyncDevicesMouseListener(SyncDevicesPage page) {
		
		this.page = page;
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent arg0) {

		// The hasSelection guard skips the rename when nothing is selected; single presses and
		// releases do nothing.
		if (page.hasSelection())
			page.renameSelectedDevice();
	}

	@Override
	public void mouseDown(MouseEvent arg0) {

	}

	@Override
	public void mouseUp(MouseEvent arg0) {

	}
}
