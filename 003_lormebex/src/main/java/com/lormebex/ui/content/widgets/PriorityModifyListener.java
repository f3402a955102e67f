/*
 * Forwards every text change of the priority combo this listener is attached to into the owning
 * section's applyChange.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PriorityModifyListener implements ModifyListener {
	
	final ProjectPropertiesSection owner;

	PriorityModifyListener(ProjectPropertiesSection owner) {
		this.owner = owner;
	}
	
	public void modifyText(ModifyEvent e) {
		owner.applyChange();
	}
}
