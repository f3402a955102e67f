package com.lormebex;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The menus come from plugin.xml; this adds the status line text that shows the selected or open
 * thought.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	@Override
	protected void fillStatusLine(IStatusLineManager statusLine) {
		// Only the status line is filled. The id names this item within the status line manager.
		statusLine.add(new StatusLineContribution("thoughtInfoStatusLine")); //$NON-NLS-1$
	}
}
