package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener for the effort change in TaskSection
 */
class EffortChangeListener implements ModifyListener {

	// object member for the parent instance
	final TaskSection section;

	/**
	 * Constructor
	 * 
	 * @param section
	 */
	EffortChangeListener(TaskSection section) {
		// Keeps the owning section so that effort edits can be reported back to it.
		this.section = section;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		// set editor dirty
		this.section.onFieldChanged();
	}
}
