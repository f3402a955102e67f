package com.lormebex.ui.registerlibrary;

import org.eclipse.jface.wizard.Wizard;

/**
 * This class is the shell for the wizard to register a thought library.
 */
public class RegisterLibraryWizard
        extends Wizard {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
        // Finishing always succeeds here; the page's isPageComplete gates when Finish can be
        // pressed.
        return true;
    }

}
