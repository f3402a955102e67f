/*
 * Validates the serial number typed on the subscription page, first locally through LicenseChecker
 * and then with the server through the check-serial sync action. On success it keeps the returned
 * session on the page, saves the serial in preferences and caches the expiry under setting key
 * "sed" before refreshing the page. A locally invalid serial shows a message and removes that
 * cached value.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseType;
import com.lormebex.ui.dialog.MessageDialog2;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.DaoProvider;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class SerialNumberCheckListener extends SelectionAdapter {

	final SyncSubscriptionPage page;
	
	private final Composite composite;
	
	SerialNumberCheckListener(SyncSubscriptionPage page, Composite composite) {
		
		this.page = page;
		this.composite = composite;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		
		LicenseType licenseType = LicenseChecker.getSyncLicenseType(page.numberField.getText());
		if (licenseType != LicenseType.INVALID)   {
			SyncProgressDialog dialog = new SyncProgressDialog(composite.getShell(), SyncAction.CHECK_SN, true);
			// The serial travels in the server-address slot and the license type's enum name in
			// the server-type slot.
			dialog.setServerAddress(page.numberField.getText());
			dialog.setServerType(licenseType.name());
			dialog.open();
			if (dialog.isSucceeded()) {
				page.status = dialog.getSyncSession();
				PreferenceAccessor.getInstance().setSerialNumber(page.numberField.getText());
				try {
					// The expiry is stored as milliseconds in decimal text, so 86400000 ms becomes
					// "86400000". A database failure is only logged, and refreshState still runs.
					DaoProvider.getCommonSettingDao().setValue("sed", new Long(page.status.getExpiry().getTime()).toString());
				} 
				catch (ThoughtDataException e1) {
					LogHelper.logError("DB Error", e1);
				}
				page.refreshState();
			}
		} else {
			MessageDialog2 dialog = new MessageDialog2(composite.getShell(), Messages.SYNC_SUBSCRIPTION_PAGE_5);
			dialog.open();
			try {
				DaoProvider.getCommonSettingDao().removeValue("sed");
			} 
			catch (ThoughtDataException e1) {
				LogHelper.logError("DB Error", e1);
			}
		}
	}
}
