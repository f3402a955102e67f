/*
 * Sets up the main window before it opens: its size, its title and which bars it shows.
 */
package com.lormebex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The main window: titled LormeBex, with menu and status line, without tool and perspective bars.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		// That advisor adds the status line text, which only shows because preWindowOpen turns the
		// status line on.
		return new ApplicationActionBarAdvisor(configurer);
	}

	@Override
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// Sets the window's size when it first opens, in pixels.
		configurer.setInitialSize(new Point(1100, 750));
		configurer.setShowCoolBar(false);
		configurer.setShowPerspectiveBar(false);
		// Needed for the text of ApplicationActionBarAdvisor; without it that text would not be
		// shown.
		configurer.setShowStatusLine(true);
		configurer.setTitle(Messages.ApplicationWorkbenchAdvisor_0);
	}
}
