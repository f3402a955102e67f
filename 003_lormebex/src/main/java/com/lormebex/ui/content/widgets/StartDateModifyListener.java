/*
 * Handles edits of the start date: it reports the change through the owning section, then, when
 * the editors expose a project page, passes it the current start and end dates.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class StartDateModifyListener implements ModifyListener {
	
	final ProjectPropertiesSection owner;

	StartDateModifyListener(ProjectPropertiesSection owner) {
		this.owner = owner;
	}
	
	public void modifyText(ModifyEvent e) {
		owner.applyChange();
		if(owner.editors.getProjectPage() != null) {
			owner.editors.getProjectPage().setDateRange(owner.startDateCombo.getValue(), owner.endDateCombo.getValue());
		}
	}
}
