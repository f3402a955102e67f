/*
 * Forwards every text change of the category combo this listener is attached to into the owning
 * section's applyChange.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CategoryModifyListener implements ModifyListener {
	
	final ProjectPropertiesSection owner;

	CategoryModifyListener(ProjectPropertiesSection owner) {
		this.owner = owner;
	}
	
	public void modifyText(ModifyEvent e) {
		owner.applyChange();
	}
}
