/*
 * Bare JFace wizard with no pages of its own; finishing always succeeds.
 */
package com.lormebex.ui.welcome;

import org.eclipse.jface.wizard.Wizard;

public class AcknowledgeWizard extends Wizard {

	public AcknowledgeWizard() {
		super();
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
