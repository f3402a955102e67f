/*
 * Forwards each modification of the state combo, where the properties section attaches it, to that
 * section's applyChange.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DetailsTextListener implements ModifyListener {
	
	final ProjectPropertiesSection owner;
	
	DetailsTextListener(final ProjectPropertiesSection owner) {
		this.owner = owner;
	}
	
	@Override
	public void modifyText(final ModifyEvent e) {
		owner.applyChange();
	}
}
