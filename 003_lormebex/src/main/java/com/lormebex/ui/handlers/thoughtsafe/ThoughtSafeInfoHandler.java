/*
 * Command handler that shows the thought safe info dialog on the active shell, or the sorry dialog
 * instead when the license check fails; it always returns null.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.ThoughtSafeInfoDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

public class ThoughtSafeInfoHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) {
		if (!LicenseChecker.isLicensed()) {
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
			
			return null;
		}
		new ThoughtSafeInfoDialog(HandlerUtil.getActiveShell(event)).open();
		return null;
	}
}
