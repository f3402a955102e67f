/*
 * Page-less JFace wizard whose finish always returns true, closing the dialog.
 */
package com.lormebex.ui.welcome;

import org.eclipse.jface.wizard.Wizard;

public class InfoWizard extends Wizard {

	@Override
	public boolean performFinish() {
		return true;
	}
	
}
