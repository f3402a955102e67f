package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler that opens the thought safe preference page, or the sorry dialog
 * when the license check fails.
 */
public class SwitchThoughtSafeHandler extends AbstractHandler {

	/**
	 * Shows the sorry dialog instead of the preference page when the license check fails.
	 */
	@Override
	public Object execute(ExecutionEvent event) {
		
		if (!LicenseChecker.isLicensed()) {
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
		
			return null;
		}
		
		
		// A null dialog is possible when the page id is not registered, so it is only opened when
		// non-null.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				HandlerUtil.getActiveShell(event),
				"com.lormebex.preferences.thoughtSafePage", null, null);
		if (dialog != null) {
			dialog.open();
		}
		return null;
	}
}
