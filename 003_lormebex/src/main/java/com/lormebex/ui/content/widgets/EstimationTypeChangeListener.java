package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener for the estimation type change in TaskSection
 */
class EstimationTypeChangeListener implements ModifyListener {

	// object member for the parent instance
	final TaskSection section;

	/**
	 * Constructor
	 * 
	 * @param section
	 */
	EstimationTypeChangeListener(TaskSection section) {
		// Keeps the owning section so that estimation type edits can be reported back to it.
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
