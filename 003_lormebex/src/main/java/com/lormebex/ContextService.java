package com.lormebex;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * Tells whether the navigation context is active: it is while one of the registered navigator
 * viewers has the keyboard focus.
 */
public class ContextService {

	private boolean navigationContextActive;

	/**
	 * All registered viewers share one flag. When focus moves between two of them, focusLost
	 * clears it and focusGained sets it again.
	 */
	public void registerControl(Viewer viewer) {
		viewer.getControl().addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				navigationContextActive = true;
			}

			@Override
			public void focusLost(FocusEvent e) {
				navigationContextActive = false;
			}
		});
	}

	public boolean isNavigationContextActive() {
		return navigationContextActive;
	}
}
