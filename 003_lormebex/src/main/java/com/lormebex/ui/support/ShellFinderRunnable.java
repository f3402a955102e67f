package com.lormebex.ui.support;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Run on the UI thread, collects the shell the user works in: the active shell, or else every
 * visible shell of the display.
 */
class ShellFinderRunnable implements Runnable {

	final List<Shell> shells;

	ShellFinderRunnable(List<Shell> shells) {
		this.shells = shells;
	}

	@Override
	public void run() {
		Display display = Display.getCurrent();
		Shell active = display.getActiveShell();
		if (active != null) {
			shells.add(active);
			return;
		}
		for (Shell shell : display.getShells()) {
			if (shell.isVisible()) {
				shells.add(shell);
			}
		}
	}
}
