/*
 * Launches the same SYNC_SUBSCRIPTION_PAGE_11 text as the help listener through SWT
 * Program.launch, which hands it to the operating system's associated program.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class SubscriptionLinkListener extends SelectionAdapter {

	final SyncSubscriptionPage page;
	
	SubscriptionLinkListener(SyncSubscriptionPage page) {
		
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {

		Program.launch(Messages.SYNC_SUBSCRIPTION_PAGE_11);
	}
}
