package com.lormebex.ui.linking;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard dialog the linking dialogs build on; it keeps the plain wizard dialog's behaviour.
 */
public class BaseWizardDialog extends WizardDialog {

	/**
	 * Passes both arguments on unchanged and overrides nothing.
	 */
	public BaseWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
