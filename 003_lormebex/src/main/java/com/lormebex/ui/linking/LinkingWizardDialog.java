/*
 * Dialog that hosts the linking wizard, passing its shell and wizard straight to the base wizard
 * dialog.
 */
package com.lormebex.ui.linking;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public class LinkingWizardDialog extends BaseWizardDialog {
    
    public LinkingWizardDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell, newWizard);
    }

}
